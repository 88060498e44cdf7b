/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is served by no registry reachable here).
 * Only the members the app and the other stand-in classes use.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The parsed body of the reply: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request written into the body. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
