// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served): the SOAP 1.1 envelope
// written by HttpTransportSE, with the header elements (kxml2 kdom) and a body its subclass writes.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Element[] headerOut;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope: prefixes, Header (each headerOut element), Body. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Writes the content of the Body element; the serialization envelope writes its SoapObject. */
    protected void writeBody(XmlSerializer writer) throws IOException {
    }
}
