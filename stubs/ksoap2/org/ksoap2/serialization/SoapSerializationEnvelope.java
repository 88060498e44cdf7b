/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first property of the reply's body object (for an ASMX method, its MethodResult), or
     * null when it has none. Throws the fault when the service answered with one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }
}
