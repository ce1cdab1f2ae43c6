// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served): POSTs the
// envelope over HttpURLConnection, keeps the reply in responseDump when debug is set, and throws
// when the status is not 200/202 or when the reply is not a SOAP envelope.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setFixedLengthStreamingMode(body.length);
        String response;
        int status;
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            response = buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
        if (debug) {
            // Only the reply is kept, while ksoap2 also keeps the sent XML in requestDump under
            // debug.
            responseDump = response;
        }
        if (status != 200 && status != 202) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }

        // Only the root tag is checked here, while ksoap2 parses the reply into the envelope's
        // bodyIn, which nothing here fills.
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(response));
        parser.nextTag();
        if (!"Envelope".equals(parser.getName())) {
            throw new XmlPullParserException("expected a SOAP Envelope, found " + parser.getName(), parser, null);
        }
    }
}
