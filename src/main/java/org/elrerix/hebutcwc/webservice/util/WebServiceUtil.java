/*
 * Calls a SOAP web service for a queue system and turns its replies into lists of TValuerecord or
 * TQueue entities. Each public wrapper packs its arguments into named PropertyInfo parameters and
 * passes an operation name to getObject. getObject hands the call to GetWebServiceData, which
 * builds the request, posts it over HTTP and returns the response body, or null if anything
 * throws. The wrapper then walks the response's child objects, copying each named field into a new
 * entity, and returns an empty list when the response is null. The only shared state is the static
 * constants, and every call blocks the calling thread on the network.
 */
package org.elrerix.hebutcwc.webservice.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.elrerix.hebutcwc.entity.TQueue;
import org.elrerix.hebutcwc.entity.TValuerecord;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtil {

    // 命名空间
    public static final String serviceNameSpace = "http://tempuri.org/";
    // servicesURL
    public static final String serviceURL = "http://203.0.113.10:9876/Queue/webservice.asmx";
    /**
     * Address of the service description, built by appending the query suffix to serviceURL;
     * nothing in this class reads it.
     */
    public static final String WSDL = serviceURL+"?wsdl";

    /**
     * Operation names sent as the SOAP method name; getObject also appends each one to the
     * namespace to form the SOAPAction header, so each must match a server operation exactly, case
     * included.
     */
    public static final String Reservation = "Reservation";
    public static final String Receive = "Receive";
    public static final String GeTQueue="GetQueue";
    public static final String GetQueue_Receive="GetQueue_Receive";
    public static final String GetQueue_Reservation="GetQueue_Reservation";

    /**
     * Operations that list every record for one client name, used by getAllReceive and
     * getAllReservation.
     */
    public static final String GetAllReceive = "GetAllReceive";
    public static final String GetAllReservation = "GetAllReservation";



    /**
     * 返回实体类TValuerecord列表
     */
    //取号
    public static List<TValuerecord> receive(String clientname,String username,String codequeue) {

        // Parameter names are matched by the service, so "codequeue", "clientName" and "userName"
        // must keep this exact spelling and case.
        PropertyInfo propertyInfo1=new PropertyInfo();
        propertyInfo1.setName("codequeue");
        propertyInfo1.setValue(codequeue);

        PropertyInfo propertyInfo2=new PropertyInfo();
        propertyInfo2.setName("clientName");
        propertyInfo2.setValue(clientname);

        PropertyInfo propertyInfo3=new PropertyInfo();
        propertyInfo3.setName("userName");
        propertyInfo3.setValue(username);



        // The array order sets the order of the child elements in the request body, because
        // GetWebServiceData adds them one by one.
        PropertyInfo [] properties=new PropertyInfo []{propertyInfo1,propertyInfo2,propertyInfo3};

        // The cast assumes the response is a complex object holding one child per record; if the
        // call failed, getObject returns null and the cast of null passes.
        SoapObject mSoapObject = (SoapObject) getObject(Receive, properties);

        // The list is created before the null check, so a failed or empty call gives the caller an
        // empty list rather than null.
        List<TValuerecord> lists = new ArrayList<>();
        if(mSoapObject!=null){
            // Each property of the response is taken as one record and cast to SoapObject; a
            // response with zero children yields an empty list.
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);

                TValuerecord mTValuerecord = new TValuerecord();
                mTValuerecord.setName(soapObjectChild.getProperty("Name").toString());
                mTValuerecord.setMessage(soapObjectChild.getProperty("Message").toString());
                // TextUtils.equals compares case-sensitively and accepts null, so only the exact
                // text "true" gives true; "True", "false" or an empty value all give false.
                mTValuerecord.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                // Integer.valueOf parses the element's text, so "12" becomes 12; a non-numeric or
                // empty value throws NumberFormatException, which this method does not catch and
                // which reaches the caller.
                mTValuerecord.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTValuerecord.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                // Each getProperty(name) call requires that element to be present in the record;
                // the text is taken through toString without a null check.
                mTValuerecord.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTValuerecord.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));
                mTValuerecord.setCodequeue(soapObjectChild.getProperty("Codequeue").toString());
                mTValuerecord.setClientid(Integer.valueOf(soapObjectChild.getProperty("Clientid").toString()));
                mTValuerecord.setClientno(soapObjectChild.getProperty("Clientno").toString());
                mTValuerecord.setStatus(Integer.valueOf(soapObjectChild.getProperty("Status").toString()));
                mTValuerecord.setClientname(soapObjectChild.getProperty("Clientname").toString());
                mTValuerecord.setPrecode(soapObjectChild.getProperty("Precode").toString());
                mTValuerecord.setFirstcode(Integer.valueOf(soapObjectChild.getProperty("Firstcode").toString()));
                mTValuerecord.setUsername(soapObjectChild.getProperty("Username").toString());
                mTValuerecord.setServertime(soapObjectChild.getProperty("Servertime").toString());
                mTValuerecord.setEntertime(soapObjectChild.getProperty("Entertime").toString());
                lists.add(mTValuerecord);
            }

            // Both branches return the same list object, filled only when the response was
            // non-null.
            return lists;
        }else{

            return lists;
        }
    }


    /**
     * 返回实体类TValuerecord列表
     */
    //预约
    public static List<TValuerecord> reservation(String clientname,String username,String codequeue) {
        // Builds the same three named parameters as receive, in the same order, but sends them to
        // the Reservation operation; the reply is parsed with the same field mapping.
        PropertyInfo propertyInfo1=new PropertyInfo();
        propertyInfo1.setName("codequeue");
        propertyInfo1.setValue(codequeue);

        PropertyInfo propertyInfo2=new PropertyInfo();
        propertyInfo2.setName("clientName");
        propertyInfo2.setValue(clientname);

        PropertyInfo propertyInfo3=new PropertyInfo();
        propertyInfo3.setName("userName");
        propertyInfo3.setValue(username);

        PropertyInfo [] properties=new PropertyInfo []{propertyInfo1,propertyInfo2,propertyInfo3};

        // The reply shape is assumed identical to Receive: a list of records, each with the
        // seventeen fields read below.
        SoapObject mSoapObject = (SoapObject) getObject(Reservation, properties);

        List<TValuerecord> lists = new ArrayList<>();
        if(mSoapObject!=null){
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);

                TValuerecord mTValuerecord = new TValuerecord();
                mTValuerecord.setName(soapObjectChild.getProperty("Name").toString());
                mTValuerecord.setMessage(soapObjectChild.getProperty("Message").toString());
                // As in receive, only the exact string "true" sets the state.
                mTValuerecord.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                mTValuerecord.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTValuerecord.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                mTValuerecord.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTValuerecord.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));
                mTValuerecord.setCodequeue(soapObjectChild.getProperty("Codequeue").toString());
                mTValuerecord.setClientid(Integer.valueOf(soapObjectChild.getProperty("Clientid").toString()));
                mTValuerecord.setClientno(soapObjectChild.getProperty("Clientno").toString());
                mTValuerecord.setStatus(Integer.valueOf(soapObjectChild.getProperty("Status").toString()));
                mTValuerecord.setClientname(soapObjectChild.getProperty("Clientname").toString());
                mTValuerecord.setPrecode(soapObjectChild.getProperty("Precode").toString());
                mTValuerecord.setFirstcode(Integer.valueOf(soapObjectChild.getProperty("Firstcode").toString()));
                mTValuerecord.setUsername(soapObjectChild.getProperty("Username").toString());
                mTValuerecord.setServertime(soapObjectChild.getProperty("Servertime").toString());
                mTValuerecord.setEntertime(soapObjectChild.getProperty("Entertime").toString());
                lists.add(mTValuerecord);
            }
            return lists;

        }else{

            return lists;
        }
    }


    /**
     * 返回GetQueue_Receive的实体类TQueue列表
     */
    public static List<TQueue> geGetQueueReceive() {
        // Passing null for the parameters is allowed, because GetWebServiceData skips adding
        // properties when the array is null, so the request carries no arguments.
        SoapObject mSoapObject = (SoapObject) getObject(GetQueue_Receive, null);
        List<TQueue> lists = new ArrayList<>();
        if(mSoapObject!=null){
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);
                // TQueue records carry a smaller field set than TValuerecord: nine values,
                // including Count3, which the record-returning operations do not read.
                TQueue mTQueue = new TQueue();


                mTQueue.setName(soapObjectChild.getProperty("Name").toString());
                mTQueue.setCode(soapObjectChild.getProperty("Code").toString());
                // State is derived the same way as in the record parsers, so "true" gives true and
                // any other text gives false.
                mTQueue.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                mTQueue.setMessage(soapObjectChild.getProperty("Message").toString());
                // Count3, WaitNum, AllQueueCount and Id are parsed as integers, so an element
                // holding e.g. "3" becomes 3, while non-numeric text throws NumberFormatException
                // out of this method.
                mTQueue.setCount3(Integer.valueOf(soapObjectChild.getProperty("Count3").toString()));
                mTQueue.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTQueue.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                mTQueue.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTQueue.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));


                lists.add(mTQueue);
            }
            return lists;

        }else{

            return lists;
        }
    }


    /**
     * 返回GetQueue_Reservation的实体类TQueue列表
     */
    public static List<TQueue> geGetQueueReservation() {
        // Same as geGetQueueReceive but asks the GetQueue_Reservation operation; the TQueue
        // mapping below is identical.
        SoapObject mSoapObject = (SoapObject) getObject(GetQueue_Reservation, null);
        List<TQueue> lists = new ArrayList<>();
        if(mSoapObject!=null){
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);
                TQueue mTQueue = new TQueue();


                mTQueue.setName(soapObjectChild.getProperty("Name").toString());
                mTQueue.setCode(soapObjectChild.getProperty("Code").toString());
                mTQueue.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                mTQueue.setMessage(soapObjectChild.getProperty("Message").toString());
                mTQueue.setCount3(Integer.valueOf(soapObjectChild.getProperty("Count3").toString()));
                mTQueue.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTQueue.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                mTQueue.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTQueue.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));


                lists.add(mTQueue);
            }
            return lists;

        }else{

            return lists;
        }
    }



    /**
     * 返回GetAllReceive的实体类TValuerecord列表
     */
    //取号
    public static List<TValuerecord> getAllReceive(String clientname) {

        // Only the client name is sent here, so the server decides which records belong to that
        // client; the parameter name must stay "clientName".
        PropertyInfo propertyInfo1=new PropertyInfo();
        propertyInfo1.setName("clientName");
        propertyInfo1.setValue(clientname);

        PropertyInfo [] properties=new PropertyInfo []{propertyInfo1};

        // The response is expected to hold one child per record, each parsed with the same
        // seventeen-field mapping as receive.
        SoapObject mSoapObject = (SoapObject) getObject(GetAllReceive, properties);

        List<TValuerecord> lists = new ArrayList<>();
        if(mSoapObject!=null){
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);

                TValuerecord mTValuerecord = new TValuerecord();
                mTValuerecord.setName(soapObjectChild.getProperty("Name").toString());
                mTValuerecord.setMessage(soapObjectChild.getProperty("Message").toString());
                mTValuerecord.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                mTValuerecord.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTValuerecord.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                mTValuerecord.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTValuerecord.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));
                mTValuerecord.setCodequeue(soapObjectChild.getProperty("Codequeue").toString());
                mTValuerecord.setClientid(Integer.valueOf(soapObjectChild.getProperty("Clientid").toString()));
                mTValuerecord.setClientno(soapObjectChild.getProperty("Clientno").toString());
                mTValuerecord.setStatus(Integer.valueOf(soapObjectChild.getProperty("Status").toString()));
                mTValuerecord.setClientname(soapObjectChild.getProperty("Clientname").toString());
                mTValuerecord.setPrecode(soapObjectChild.getProperty("Precode").toString());
                mTValuerecord.setFirstcode(Integer.valueOf(soapObjectChild.getProperty("Firstcode").toString()));
                mTValuerecord.setUsername(soapObjectChild.getProperty("Username").toString());
                mTValuerecord.setServertime(soapObjectChild.getProperty("Servertime").toString());
                mTValuerecord.setEntertime(soapObjectChild.getProperty("Entertime").toString());
                lists.add(mTValuerecord);
            }

            return lists;
        }else{

            return lists;
        }
    }



    /**
     * 返回GetAllReservation的实体类TValuerecord列表
     */
    //预约
    public static List<TValuerecord> getAllReservation(String clientname) {
        // Mirrors getAllReceive, differing only in the operation name passed to getObject.
        PropertyInfo propertyInfo1=new PropertyInfo();
        propertyInfo1.setName("clientName");
        propertyInfo1.setValue(clientname);

        PropertyInfo [] properties=new PropertyInfo []{propertyInfo1};

        // A null response, for example after a network error, leads to the empty list returned
        // below.
        SoapObject mSoapObject = (SoapObject) getObject(GetAllReservation, properties);

        List<TValuerecord> lists = new ArrayList<>();
        if(mSoapObject!=null){
            for(int i = 0;i<mSoapObject.getPropertyCount();i++){
                SoapObject	 soapObjectChild = (SoapObject) mSoapObject.getProperty(i);

                TValuerecord mTValuerecord = new TValuerecord();
                mTValuerecord.setName(soapObjectChild.getProperty("Name").toString());
                mTValuerecord.setMessage(soapObjectChild.getProperty("Message").toString());
                mTValuerecord.setState(TextUtils.equals(soapObjectChild.getProperty("State").toString(),"true"));
                mTValuerecord.setWaitNum(Integer.valueOf(soapObjectChild.getProperty("WaitNum").toString()));
                mTValuerecord.setAllQueueCount(Integer.valueOf(soapObjectChild.getProperty("AllQueueCount").toString()));
                mTValuerecord.setCurrentClientno(soapObjectChild.getProperty("CurrentClientno").toString());
                mTValuerecord.setId(Integer.valueOf(soapObjectChild.getProperty("Id").toString()));
                mTValuerecord.setCodequeue(soapObjectChild.getProperty("Codequeue").toString());
                mTValuerecord.setClientid(Integer.valueOf(soapObjectChild.getProperty("Clientid").toString()));
                mTValuerecord.setClientno(soapObjectChild.getProperty("Clientno").toString());
                mTValuerecord.setStatus(Integer.valueOf(soapObjectChild.getProperty("Status").toString()));
                mTValuerecord.setClientname(soapObjectChild.getProperty("Clientname").toString());
                mTValuerecord.setPrecode(soapObjectChild.getProperty("Precode").toString());
                mTValuerecord.setFirstcode(Integer.valueOf(soapObjectChild.getProperty("Firstcode").toString()));
                mTValuerecord.setUsername(soapObjectChild.getProperty("Username").toString());
                mTValuerecord.setServertime(soapObjectChild.getProperty("Servertime").toString());
                mTValuerecord.setEntertime(soapObjectChild.getProperty("Entertime").toString());
                lists.add(mTValuerecord);
            }
            return lists;

        }else{

            return lists;
        }
    }




    /**
     * 调用WebServer返回对象
     * methodName 方法名
     * properties 参数，可为null
     */
    public static Object getObject (String methodName,PropertyInfo [] properties) {


        // The SOAP action is the namespace followed by the method name, so for Receive it is the
        // namespace text with "Receive" appended; the endpoint and namespace are always the class
        // constants.
        Object object = GetWebServiceData(serviceNameSpace, serviceURL, serviceNameSpace+methodName, methodName, properties);
        return object;
    }

    /**
     * Any exception during building, sending or reading is printed and swallowed, so the only
     * failure signal a caller sees is a null return.
     */
    private static Object GetWebServiceData(String iNameSpace,
                                            String iWebserviceURL, String iSoapAction, String iMethodName,
                                            PropertyInfo [] iPropertyInfo) {


        Object result = null;
        try {

            // The request element is named after the operation and qualified by the namespace,
            // which the service uses to dispatch the call.
            SoapObject rpc = new SoapObject(iNameSpace, iMethodName);
            // A null array means a call without arguments; an empty array has the same effect.
            if (iPropertyInfo != null) {
                for (int i = 0; i < iPropertyInfo.length; i++) {
                    rpc.addProperty(iPropertyInfo[i]);
                }
            }
            // Uses SOAP 1.1 envelopes, matching the SOAPAction-header style set up in getObject.
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Both this assignment and setOutputSoapObject below set rpc as the outgoing body, so
            // the request content is the same either way.
            envelope.bodyOut = rpc;

            // Makes ksoap2 serialize the request in the form .NET ASMX services expect, with
            // namespace-qualified parameters and no explicit type attributes.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rpc);
            // The second argument is the transport timeout in milliseconds, so a server that does
            // not answer within five seconds makes call throw an IOException.
            HttpTransportSE ht = new HttpTransportSE(iWebserviceURL, 5000);
            // Debug mode keeps the raw request and response text on the transport object, which is
            // discarded when this method returns.
            ht.debug = true;
            try {
                // Errors from the network or from parsing the reply are printed here and execution
                // continues to getResponse, so the outcome then depends on what the envelope
                // holds.
                ht.call(iSoapAction, envelope);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // getResponse returns the first child of the response body, which for these operations
            // is the result element the wrappers cast to SoapObject; a SOAP fault or empty body
            // surfaces as an exception or null here.
            result = envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the parsed response object, or null if any step above threw.
        return result;
    }
}
