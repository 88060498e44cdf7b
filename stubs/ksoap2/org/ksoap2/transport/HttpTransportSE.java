/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts one SOAP 1.1 request over
 * HTTP and parses the reply's body into the envelope (SoapObject, or SoapFault).
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private static final int TIMEOUT = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = write(envelope).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();

        int status = connection.getResponseCode();
        // A SOAP fault comes with status 500 and is read like any other reply.
        InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
                : status == HttpURLConnection.HTTP_INTERNAL_ERROR ? connection.getErrorStream() : null;
        if (in == null) {
            connection.disconnect();
            // Any status other than 200 or 500 gives a plain IOException in this stub; ksoap2
            // throws HttpResponseException, an IOException subclass that carries the status code.
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        try {
            envelope.bodyIn = read(in);
        } finally {
            in.close();
            connection.disconnect();
        }
    }

    private static String write(SoapEnvelope envelope) {
        SoapObject method = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(SoapEnvelope.XSI)
                .append("\" xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        // .NET reads the parameters in the method's namespace, so it becomes the default one;
        // otherwise only the method element is qualified.
        String tag = dotNet ? method.getName() : "n0:" + method.getName();
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(method.getNamespace())).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            PropertyInfo property = method.getPropertyInfo(i);
            Object value = property.getValue();
            if (value == null) {
                xml.append('<').append(property.getName()).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(property.getName()).append('>').append(escape(value.toString()))
                        .append("</").append(property.getName()).append('>');
            }
        }
        return xml.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the first element inside the SOAP Body. */
    private static Object read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && SoapEnvelope.ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                if ("Fault".equals(parser.getName())) {
                    return readFault(parser);
                }
                return readElement(parser);
            }
        }
        throw new IOException("No SOAP Body in the reply");
    }

    /** The parser stands on a start tag; returns a SoapPrimitive for text, else a SoapObject. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // In this stub every element without child elements becomes a SoapPrimitive of its text,
        // even one marked i:nil, which ksoap2 reads as null. xsi:type and ksoap2's type mappings
        // are ignored here.
        return object != null ? object : new SoapPrimitive(text.toString());
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = "";
        String message = "";
        while (!(parser.next() == XmlPullParser.END_TAG && "Fault".equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if ("faultcode".equals(parser.getName())) {
                    code = parser.nextText();
                } else if ("faultstring".equals(parser.getName())) {
                    message = parser.nextText();
                }
            }
        }
        // The stub's fault message is the faultcode, a colon and the faultstring, and it drops the
        // detail. In ksoap2 a SoapFault's message is the faultstring alone, and the detail is
        // kept.
        return new SoapFault(code, message);
    }
}
