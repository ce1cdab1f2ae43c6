// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served):
// writes its SoapObject as <Method xmlns="ns"> with one child element per property (text value,
// null as i:null="true").
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Never read in this stub, while in ksoap2 it changes how the request elements are namespaced.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix("", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (int i = 0; i < request.propertyNames.size(); i++) {
            String name = request.propertyNames.get(i);
            Object value = request.propertyValues.get(i);
            writer.startTag(request.namespace, name);
            if (value == null) {
                writer.attribute(XSI, "null", "true");
            } else {
                writer.text(value.toString());
            }
            writer.endTag(request.namespace, name);
        }
        writer.endTag(request.namespace, request.name);
    }
}
