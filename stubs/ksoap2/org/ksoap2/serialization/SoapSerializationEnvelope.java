// Stand-in for the ksoap2-android library, written for this project (no registry serves ksoap2).
// It holds only the members this app calls, plus what its transport needs to write the request
// and read the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SOAP 1.1 request from a SoapObject and reads the result text of the reply. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** When set, the parameters are written in the operation's namespace (as .NET services read them). */
    public boolean dotNet;

    private Object bodyOut;
    private String response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the first child of the reply's response element (a fault was thrown by the call). */
    public Object getResponse() throws SoapFault {
        return response;
    }

    /** The request document, UTF-8. */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\"><soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            String tag = dotNet ? so.name : "n0:" + so.name;
            sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                    .append(escape(so.namespace)).append("\">");
            for (PropertyInfo p : so.properties) {
                if (p.value == null) {
                    sb.append('<').append(p.name).append(" xsi:nil=\"true\"/>");
                } else {
                    sb.append('<').append(p.name).append('>').append(escape(p.value.toString()))
                            .append("</").append(p.name).append('>');
                }
            }
            sb.append("</").append(tag).append('>');
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply document; a soap:Fault is kept and thrown. */
    public void parseResponse(InputStream in) throws IOException {
        response = null;
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = child(doc.getDocumentElement(), ENV, "Body");
        Element first = body == null ? null : child(body, null, null);
        if (first == null) {
            throw new IOException("SOAP reply without a body");
        }
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            Element fs = child(first, null, "faultstring");
            throw new SoapFault(fs == null ? "SOAP fault" : fs.getTextContent());
        }
        Element result = child(first, null, null);
        if (result != null && !"true".equals(result.getAttributeNS(XSI, "nil"))) {
            response = result.getTextContent();
        }
    }

    /** First element child, matching namespace and local name where given. */
    private static Element child(Element parent, String ns, String local) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (ns == null || ns.equals(n.getNamespaceURI()))
                    && (local == null || local.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
