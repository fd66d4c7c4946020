/*
 * Builds and sends SOAP 1.1 requests to one web service endpoint and returns each reply's text, or
 * null when anything fails. Every public method follows the same path: it stores a new SoapObject
 * named after the caller's operation in the shared request field, adds named, typed properties in
 * a fixed order, then calls SetEnvelope to wrap that request in a fresh envelope and transport. It
 * then posts the envelope with the caller's SOAP action and turns the response into a string.
 * Because request, envelope and androidHttpTransport are instance fields that each call replaces,
 * one instance should carry one call at a time.
 */
package com.telreza.hellomaharashtra.activity;

import org.joda.time.DateTime;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class CallSoap {
    /**
     * Every request element is created in this namespace; the SOAP action string is separate,
     * since callers pass it in per call and nothing here derives it from the namespace.
     */
    String namespace = "http://tempuri.org/";
    /**
     * Read once, when the instance is created, from the soap.url system property, falling back to
     * the default; setting the property later does not affect instances that already exist.
     */
    private String url = System.getProperty("soap.url", "https://soap-service.example/Service.svc");
    /**
     * Holds the request of the call in progress; each public method assigns it before calling
     * SetEnvelope, which reads it.
     */
    SoapObject request = null;
    SoapObject objMessages = null;
    String SOAP_ACTION;
    /**
     * Rebuilt by SetEnvelope on every call, so nothing from a previous call's envelope or
     * transport carries over when setup succeeds.
     */
    SoapSerializationEnvelope envelope;
    AndroidHttpTransport androidHttpTransport;

    /**
     * Package-private and empty, so only classes in this package can create a CallSoap, and all
     * state comes from the field initializers.
     */
    CallSoap() {

    }

    /**
     * Must run after request is assigned, because setOutputSoapObject captures whatever request
     * holds at that moment. If a constructor here throws, the exception is swallowed and the
     * fields may keep earlier values, or stay null on first use; the caller's transport call then
     * fails inside its own try and the public method returns null.
     */
    protected void SetEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's .NET mode changes how the body is written and read to suit .NET-style
            // services; the namespace and property names set by each method must still match the
            // service exactly.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new AndroidHttpTransport(url);
            // With debug on, ksoap2 keeps the raw request and response text on the transport,
            // which is the only way to inspect traffic here because the catch blocks discard every
            // exception.
            androidHttpTransport.debug = true;
        } catch (Exception e) {

        }
    }

    /**
     * Sends an operation with no parameters. For example, getData("X", action) posts an empty
     * element X in the namespace, and the result is the text of the first value in the reply body,
     * or null on any failure.
     */
    public String getData(String MethodName, String SOAP_ACTION) {
        String data = null;
        try {
            request = new SoapObject(namespace, MethodName);
            SetEnvelope();
            // A blocking network call; on Android, running it on the main thread throws, and that
            // exception lands in the catch below, so the method returns null instead of crashing.
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            // getResponse returns the first value in the response body, and toString gives its
            // text. A SOAP fault or an empty body throws here and is caught, so a null return
            // covers both network and service errors.
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        // Still null unless every step above succeeded; callers must check for null before
        // parsing.
        return data;
    }

    /**
     * Registers a user with seven string properties named Name, Email, Contact, imei, District,
     * Taluka and SubTaluka, added in that order. XML names are case-sensitive, so each name must
     * match the service's parameter exactly, mixed case included.
     */
    public String RegisterUser(String MethodName, String SOAP_ACTION, String Name, String Email, String Contact,
                               String imei, String district, String taluka, String s) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            // Each property repeats the same four steps: create, name, set value, declare type. A
            // null value is passed to ksoap2 unchanged rather than replaced with an empty string.
            PropertyInfo PI = new PropertyInfo();
            PI.setName("Name");
            PI.setValue(Name);
            PI.setType(String.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("Email");
            PI1.setValue(Email);
            PI1.setType(String.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("Contact");
            PI2.setValue(Contact);
            PI2.setType(String.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            PI3.setName("imei");
            PI3.setValue(imei);
            PI3.setType(String.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("District");
            PI4.setValue(district);
            PI4.setType(String.class);
            request.addProperty(PI4);
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("Taluka");
            PI5.setValue(taluka);
            PI5.setType(String.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            // The last parameter, s, is what the service receives as SubTaluka.
            PI6.setName("SubTaluka");
            PI6.setValue(s);
            PI6.setType(String.class);
            request.addProperty(PI6);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends the same Name, Email, Contact, District, Taluka and SubTaluka fields as RegisterUser,
     * except that the fourth slot carries the feedback text instead of the imei.
     */
    public String giveFeedback(String MethodName, String SOAP_ACTION, String Name, String Email, String Contact,
                               String Feedback, String District, String Taluka, String SubTaluka) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("Name");
            PI.setValue(Name);
            PI.setType(String.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("Email");
            PI1.setValue(Email);
            PI1.setType(String.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("Contact");
            PI2.setValue(Contact);
            PI2.setType(String.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            // This name is lower-case feedback, unlike the capitalised neighbours, and must stay
            // exactly as the service expects.
            PI3.setName("feedback");
            PI3.setValue(Feedback);
            PI3.setType(String.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("District");
            PI4.setValue(District);
            PI4.setType(String.class);
            request.addProperty(PI4);
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("Taluka");
            PI5.setValue(Taluka);
            PI5.setType(String.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("SubTaluka");
            PI6.setValue(SubTaluka);
            PI6.setType(String.class);
            request.addProperty(PI6);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Looks up a user by device identifier, sending the value as a single string property named
     * imei, the same name RegisterUser uses.
     */
    public String getUserDataOnIMEI(String MethodName, String SOAP_ACTION, String IMEI) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("imei");
            PI.setValue(IMEI);
            PI.setType(String.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }


    /**
     * Sends the district as an int property named dist_id. The int.class type makes ksoap2 write
     * it as an integer, so for example 7 goes out as the text 7.
     */
    public String getDataOnDistId(String MethodName, String SOAP_ACTION, int dist_id) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("dist_id");
            PI.setValue(dist_id);
            PI.setType(int.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends two int properties in order. For example, getContactsOnID(op, action, 5, 3) builds an
     * element with child id set to 5 followed by dist_id set to 3.
     */
    public String getContactsOnID(String MethodName, String SOAP_ACTION, int Id, int dist_id) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("id");
            PI.setValue(Id);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("dist_id");
            PI1.setValue(dist_id);
            PI1.setType(int.class);
            request.addProperty(PI1);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Functionally identical to getData: an operation with no parameters whose reply text is
     * returned, or null.
     */
    public String getPicnicCategory(String MethodName, String SOAP_ACTION) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends five int filters in this order: distid, talukaid, subtalukaid, catid and subcatid.
     * Every value is always sent, since an int cannot be absent; any meaning the service gives to
     * values such as 0 is up to the service.
     */
    public String getOnlineContacts(String OPERATION_NAME, String SOAP_ACTION,
                                    int distid, int talukaid, int subtalukaid, int catid, int subcatid) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    OPERATION_NAME);

            PropertyInfo PI = new PropertyInfo();
            PI.setName("distid");
            PI.setValue(distid);
            PI.setType(int.class);
            request.addProperty(PI);


            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("talukaid");
            PI2.setValue(talukaid);
            PI2.setType(int.class);
            request.addProperty(PI2);

            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("subtalukaid");
            PI4.setValue(subtalukaid);
            PI4.setType(int.class);
            request.addProperty(PI4);

            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("catid");
            PI5.setValue(catid);
            PI5.setType(int.class);
            request.addProperty(PI5);

            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("subcatid");
            PI6.setValue(subcatid);
            PI6.setType(int.class);
            request.addProperty(PI6);

            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Same request as getOnlineContacts minus the final subcatid, so only four int filters are
     * sent: distid, talukaid, subtalukaid and catid.
     */
    public String getOnlineAds(String OPERATION_NAME, String SOAP_ACTION,
                               int distid, int talukaid, int subtalukaid, int catid) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    OPERATION_NAME);

            PropertyInfo PI = new PropertyInfo();
            PI.setName("distid");
            PI.setValue(distid);
            PI.setType(int.class);
            request.addProperty(PI);


            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("talukaid");
            PI2.setValue(talukaid);
            PI2.setType(int.class);
            request.addProperty(PI2);

            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("subtalukaid");
            PI4.setValue(subtalukaid);
            PI4.setType(int.class);
            request.addProperty(PI4);

            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("catid");
            PI5.setValue(catid);
            PI5.setType(int.class);
            request.addProperty(PI5);


            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * The dist_id parameter goes out under the name distid, not dist_id as in getDataOnDistId, so
     * the name belongs to this operation and must not be unified with the other method.
     */
    public String getDataOnTalId(String MethodName, String SOAP_ACTION, int dist_id, int talid, int subtalid) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("distid");
            PI.setValue(dist_id);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("talid");
            PI1.setValue(talid);
            PI1.setType(int.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("subtalid");
            PI2.setValue(subtalid);
            PI2.setType(int.class);
            request.addProperty(PI2);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * The district, taluka and area go by name, as strings, unlike the int ids in the lookup calls.
     */
    public String addBirthday(String MethodName, String SOAP_ACTION, String dist, String tal, String subtal, String name, String mobileno, String bDate, String imei) {
        // Seven properties in order: dist, tal, subtal, name, mobileno, bdate and imei.
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("dist");
            PI.setValue(dist);
            PI.setType(String.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("tal");
            PI1.setValue(tal);
            PI1.setType(String.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("subtal");
            PI2.setValue(subtal);
            PI2.setType(String.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            PI3.setName("name");
            PI3.setValue(name);
            PI3.setType(String.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("mobileno");
            PI4.setValue(mobileno);
            PI4.setType(String.class);
            request.addProperty(PI4);
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("bdate");
            PI5.setValue(bDate);
            // The declared type is the Joda DateTime class, but the value is the caller's string
            // unchanged, so the date text is sent in whatever format the caller supplies.
            PI5.setType(DateTime.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("imei");
            PI6.setValue(imei);
            PI6.setType(String.class);
            request.addProperty(PI6);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends only the device identifier as imei; the reply text is returned unparsed, so its
     * meaning is left to the caller.
     */
    public String checkBirthday(String MethodName, String SOAP_ACTION, String imei) {
        String data = null;
        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("imei");
            PI.setValue(imei);
            PI.setType(String.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Mixes one int and seven strings. The district goes as dist_id, personNm as name, Mobnum as
     * mobile, and firmnm as company_name. The two date strings go as fdate and tdate.
     */
    public String addJob(String OPERATION_NAME, String SOAP_ACTION, int dist_id, String personNm, String Mobnum, String email, String firmnm, String desc, String fromdt, String todt) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    OPERATION_NAME);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("dist_id");
            PI.setValue(dist_id);
            PI.setType(int.class);
            request.addProperty(PI);

            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("name");
            PI1.setValue(personNm);
            PI1.setType(String.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("mobile");
            PI2.setValue(Mobnum);
            PI2.setType(String.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            PI3.setName("email");
            PI3.setValue(email);
            PI3.setType(String.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("company_name");
            PI4.setValue(firmnm);
            PI4.setType(String.class);
            request.addProperty(PI4);
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("desc");
            PI5.setValue(desc);
            PI5.setType(String.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("fdate");
            PI6.setValue(fromdt);
            // As in addBirthday, the DateTime type is declared, but the value stays the caller's
            // string, so the date format is set by the caller.
            PI6.setType(DateTime.class);
            request.addProperty(PI6);
            PropertyInfo PI7 = new PropertyInfo();
            PI7.setName("tdate");
            PI7.setValue(todt);
            PI7.setType(DateTime.class);
            request.addProperty(PI7);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Three int filters. The catid parameter is sent under the name pcatid, and dist_id goes as
     * distid, the same spelling getDataOnTalId uses.
     */
    public String getPicnicData(String MethodName, String SOAP_ACTION, int dist_id, int talid, int catid) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("distid");
            PI.setValue(dist_id);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("talid");
            PI1.setValue(talid);
            PI1.setType(int.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("pcatid");
            PI2.setValue(catid);
            PI2.setType(int.class);
            request.addProperty(PI2);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * The single id is sent under the name pid rather than id, which distinguishes this operation
     * from getContactsOnID.
     */
    public String getPicContactsOnID(String MethodName, String SOAP_ACTION, int Id) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("pid");
            PI.setValue(Id);
            PI.setType(int.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends one int named id. The reply text is returned as is, so whatever count or status the
     * service sends back reaches the caller unchanged.
     */
    public String updateLikes(String MethodName, String SOAP_ACTION, int id) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("id");
            PI.setValue(id);
            PI.setType(int.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Pairs an int sent as c_id with the device identifier sent as imei, in that order.
     */
    public String insertLikes(String MethodName, String SOAP_ACTION, int id, String imei) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("c_id");
            PI.setValue(id);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("imei");
            PI1.setValue(imei);
            PI1.setType(String.class);
            request.addProperty(PI1);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends only the device identifier and returns the reply text, or null on failure.
     */
    public String getAllLikes(String MethodName, String SOAP_ACTION, String imei) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    MethodName);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("imei");
            PI.setValue(imei);
            PI.setType(String.class);
            request.addProperty(PI);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Another parameterless operation built exactly like getData and getPicnicCategory.
     */
    public String getImagesOffline(String MethodName, String SOAP_ACTION) {
        String data = null;
        try {
            request = new SoapObject(namespace,
                    MethodName);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Sends two capitalised int properties, Dist_id and Taluka_id, then five strings. The firmnm
     * argument is sent under the name details, not as a firm-name field.
     */
    public String selfBusinessRegi(String OPERATION_NAME, String SOAP_ACTION, int distId, int tallukaId, String name, String address, String mobNum, String email, String firmnm) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    OPERATION_NAME);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("Dist_id");
            PI.setValue(distId);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("Taluka_id");
            PI1.setValue(tallukaId);
            PI1.setType(int.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("name");
            PI2.setValue(name);
            PI2.setType(String.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            PI3.setName("address");
            PI3.setValue(address);
            PI3.setType(String.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("mobile");
            PI4.setValue(mobNum);
            PI4.setType(String.class);
            request.addProperty(PI4);
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("email");
            PI5.setValue(email);
            PI5.setType(String.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("details");
            PI6.setValue(firmnm);
            PI6.setType(String.class);
            request.addProperty(PI6);
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Builds the largest request here: nineteen caller values plus three fixed photo placeholders,
     * for twenty-two properties in a fixed order. Several parameters go out under different names,
     * so each wire name must be checked against the service rather than the Java parameter name.
     */
    public String oldBusinessReg(String OPERATION_NAME, String SOAP_ACTION, int catid, int subCatId,
                                 int talukaId, int subtalukaid, int districtid, String personNm, String Address,
                                 String MobNum, String Statusbusi, String paidflag, String fromdt, String todt, String email,
                                 String firmnm, String desc, String landNum, String fax, String webiste, String reference) {
        String data = null;

        try {
            request = new SoapObject(namespace,
                    OPERATION_NAME);
            PropertyInfo PI = new PropertyInfo();
            PI.setName("catid");
            PI.setValue(catid);
            PI.setType(int.class);
            request.addProperty(PI);
            PropertyInfo PI1 = new PropertyInfo();
            PI1.setName("subCatId");
            PI1.setValue(subCatId);
            PI1.setType(int.class);
            request.addProperty(PI1);
            PropertyInfo PI2 = new PropertyInfo();
            PI2.setName("talukaId");
            PI2.setValue(talukaId);
            PI2.setType(int.class);
            request.addProperty(PI2);
            PropertyInfo PI3 = new PropertyInfo();
            // The parameter subtalukaid goes out as subtalid, and districtid on the next property
            // goes out as distid.
            PI3.setName("subtalid");
            PI3.setValue(subtalukaid);
            PI3.setType(int.class);
            request.addProperty(PI3);
            PropertyInfo PI4 = new PropertyInfo();
            PI4.setName("distid");
            PI4.setValue(districtid);
            PI4.setType(int.class);
            request.addProperty(PI4);
            // the service's "personNm" and "firmnm" fields take the firm and person name respectively
            PropertyInfo PI5 = new PropertyInfo();
            PI5.setName("personNm");
            PI5.setValue(firmnm);
            PI5.setType(String.class);
            request.addProperty(PI5);
            PropertyInfo PI6 = new PropertyInfo();
            PI6.setName("Address");
            PI6.setValue(Address);
            PI6.setType(String.class);
            request.addProperty(PI6);
            PropertyInfo PI7 = new PropertyInfo();
            PI7.setName("mobNum");
            PI7.setValue(MobNum);
            PI7.setType(String.class);
            request.addProperty(PI7);
            PropertyInfo PI8 = new PropertyInfo();
            PI8.setName("status");
            PI8.setValue(Statusbusi);
            PI8.setType(String.class);
            request.addProperty(PI8);
            PropertyInfo PI9 = new PropertyInfo();
            PI9.setName("paidflag");
            PI9.setValue(paidflag);
            PI9.setType(String.class);
            request.addProperty(PI9);
            PropertyInfo PI10 = new PropertyInfo();
            PI10.setName("fromdt");
            PI10.setValue(fromdt);
            PI10.setType(DateTime.class);
            request.addProperty(PI10);
            PropertyInfo PI11 = new PropertyInfo();
            // Capital T in Todt, while its partner above is lower-case fromdt; both carry the
            // caller's strings under a DateTime type.
            PI11.setName("Todt");
            PI11.setValue(todt);
            PI11.setType(DateTime.class);
            request.addProperty(PI11);
            PropertyInfo PI12 = new PropertyInfo();
            PI12.setName("email");
            PI12.setValue(email);
            PI12.setType(String.class);
            request.addProperty(PI12);
            PropertyInfo PI13 = new PropertyInfo();
            PI13.setName("firmnm");
            PI13.setValue(personNm);
            PI13.setType(String.class);
            request.addProperty(PI13);
            PropertyInfo PI14 = new PropertyInfo();
            PI14.setName("desc");
            PI14.setValue(desc);
            PI14.setType(String.class);
            request.addProperty(PI14);
            PropertyInfo PI15 = new PropertyInfo();
            // The landNum parameter is sent as lndln.
            PI15.setName("lndln");
            PI15.setValue(landNum);
            PI15.setType(String.class);
            request.addProperty(PI15);
            PropertyInfo PI16 = new PropertyInfo();
            PI16.setName("fax");
            PI16.setValue(fax);
            PI16.setType(String.class);
            request.addProperty(PI16);
            PropertyInfo PI17 = new PropertyInfo();
            PI17.setName("website");
            PI17.setValue(webiste);
            PI17.setType(String.class);
            request.addProperty(PI17);
            PropertyInfo PI18 = new PropertyInfo();
            // The three photo fields always receive the literal "-", whatever the caller passes,
            // because no parameter feeds them.
            PI18.setName("photo1");
            PI18.setValue("-");
            PI18.setType(String.class);
            request.addProperty(PI18);
            PropertyInfo PI19 = new PropertyInfo();
            PI19.setName("photo2");
            PI19.setValue("-");
            PI19.setType(String.class);
            request.addProperty(PI19);
            PropertyInfo PI20 = new PropertyInfo();
            PI20.setName("photo3");
            PI20.setValue("-");
            PI20.setType(String.class);
            request.addProperty(PI20);
            PropertyInfo PI21 = new PropertyInfo();
            PI21.setName("register");
            // The reference parameter is sent under the name register.
            PI21.setValue(reference);
            PI21.setType(String.class);
            request.addProperty(PI21);
            // All twenty-two properties must be added before this call, because the envelope wraps
            // the request object as it stands.
            SetEnvelope();
            androidHttpTransport.call(SOAP_ACTION,
                    envelope);
            data = envelope.getResponse().toString();
        } catch (Exception e) {

        }
        // Returns the reply text, or null if building, sending or reading the response failed at
        // any step.
        return data;
    }
}
