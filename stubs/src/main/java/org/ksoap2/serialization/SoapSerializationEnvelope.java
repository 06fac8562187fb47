package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (no registry serves it). The request is
 * always written the .NET way (parameters in the method's namespace), so dotNet is only kept.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The single result of the answer's &lt;MethodResponse&gt;, or null when there is none. */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}
}
