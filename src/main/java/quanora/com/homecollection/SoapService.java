package quanora.com.homecollection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Makes one SOAP 1.1 call, .NET style, to the web service.
 */
public class SoapService {

    /**
     * Returns the method's result text, or the exception's text when the call fails. Like
     * ApiCall, callers always get a String and tell the two apart by its content: the service
     * answers JSON.
     */
    public String mobisoap(String methodName, String namespace, String url, String soapAction, SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            HttpTransportSE transport = new HttpTransportSE(url);
            transport.call(soapAction, envelope);
            return String.valueOf(envelope.getResponse());
        } catch (Exception ex) {
            return ex.toString();
        }
    }
}
