package com.evsanor.pressreader.android.core.net;

import android.os.Bundle;
import android.sax.RootElement;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import dom.XmlNode;

/**
 * An XML command to a service ("DQ" protocol). The request is
 * {@code <request command="..."><authentication>...</authentication>fragment</request>} posted to
 * {@code <service root>dq/<command>}; the reply is {@code <response command="..." status="0">...}.
 * Listeners put on {@link #root} (android.sax) see the reply's elements while it is parsed;
 * a status other than "0" throws ResponseException with the server's message. Calls block.
 */
public class DeviceListResponse {
    public final String command;
    public final boolean cacheable;
    public final boolean retryable;
    public final RootElement root = new RootElement("response");
    /**
     * The XML fragment sent inside the request element.
     */
    public String body;
    /**
     * Complete content of the request element (authentication included), as built by
     * buildRequest; when set it is sent instead of body.
     */
    public String requestBody;
    public String cacheHeader;
    /**
     * Whether the account's credentials go with the request.
     */
    public boolean enabled = true;
    public boolean useCache;
    public boolean useRetry;
    public boolean sendAsGet;
    /**
     * The account used by getResponseNode().
     */
    public Service account;
    /** The devices of a get-devices reply, one per {@code <device>} element its listener read. */
    public final java.util.List<com.evsanor.pressreader.android.devicemanagement.model.AccountDevice> devices = new java.util.ArrayList<>();
    /** The log the commands' element listeners write to. */
    public static final logging.Logger logger = new logging.Logger();
    private final Map<String, String> params = new HashMap<>();
    private XmlNode responseNode;

    public DeviceListResponse(String command, boolean cacheable, boolean retryable) {
        this.command = command;
        this.cacheable = cacheable;
        this.retryable = retryable;
        this.useCache = cacheable;
        this.useRetry = retryable;
    }

    /**
     * Each entry is sent as {@code <key>value</key>} after the fragment.
     */
    public void setParams(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            params.put(key, value == null ? "" : String.valueOf(value));
        }
    }

    /**
     * Services whose requests go to the same root share a key.
     */
    public static String getServiceKey(Service service) {
        return ServiceEndpoints.getServiceRoot(service != null ? service.getUrl() : null);
    }

    /**
     * The content of the request element: the account's authentication (when enabled and the
     * account has credentials), the fragment, the cache header, then the parameters.
     */
    public String buildRequest(Service service, String fragment) {
        StringBuilder sb = new StringBuilder();
        if (enabled && service != null && service.username != null && service.password != null) {
            sb.append("<authentication><device-username>").append(escape(service.username))
                    .append("</device-username><activation-number>").append(escape(service.password))
                    .append("</activation-number></authentication>");
        }
        if (fragment != null) {
            sb.append(fragment);
        }
        if (cacheHeader != null) {
            sb.append(cacheHeader);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue()))
                    .append("</").append(entry.getKey()).append('>');
        }
        return sb.toString();
    }

    public XmlNode execute(Service service) throws IOException, ResponseException {
        return execute(service, null, HttpTransport.DEFAULT_TIMEOUT, HttpTransport.DEFAULT_TIMEOUT);
    }

    /**
     * Sends the command to the service (rootUrl, when given, instead of the service root) and
     * parses the reply through the listeners of root. A failed connection is tried once more when
     * useRetry is set.
     */
    public XmlNode execute(Service service, String rootUrl, int connectTimeout, int readTimeout)
            throws IOException, ResponseException {
        String content = requestBody != null ? requestBody : buildRequest(service, body);
        String envelope = "<request command=\"" + escape(command) + "\">" + content + "</request>";
        String root = rootUrl != null ? ServiceEndpoints.withSlash(rootUrl)
                : ServiceEndpoints.getServiceRoot(service != null ? service.getUrl() : null);
        String url = root + "dq/" + command;
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/xml");
        byte[] payload = null;
        String method = "POST";
        if (sendAsGet) {
            method = "GET";
            url = url + "?request=" + URLEncoder.encode(envelope, "UTF-8");
        } else {
            headers.put("Content-Type", "text/xml; charset=utf-8");
            payload = envelope.getBytes(StandardCharsets.UTF_8);
        }
        HttpTransport.Reply reply;
        try {
            reply = HttpTransport.send(method, url, headers, payload, connectTimeout, readTimeout);
        } catch (IOException e) {
            if (!useRetry) {
                throw e;
            }
            reply = HttpTransport.send(method, url, headers, payload, connectTimeout, readTimeout);
        }
        if (!reply.isSuccessful()) {
            throw new ResponseException("HTTP " + reply.status, reply.status);
        }
        XmlNode node = parseTree(reply.body);
        String status = node.getAttribute("status");
        if (status != null && !status.equals("0")) {
            String message = node.getAttribute("message");
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            if (code == 402) {
                throw new IssueBuyingRequiredException(message);
            }
            throw new ResponseException(message, code);
        }
        parse(reply.body, this.root.getContentHandler());
        this.responseNode = node;
        return node;
    }

    /**
     * Runs the command for {@link #account} (once) and returns the reply's root element.
     */
    public XmlNode getResponseNode() throws IOException, ResponseException {
        if (responseNode == null) {
            execute(account);
        }
        return responseNode;
    }

    static void parse(byte[] xml, ContentHandler handler) throws IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new ByteArrayInputStream(xml)));
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Unreadable XML reply", e);
        }
    }

    static XmlNode parseTree(byte[] xml) throws IOException {
        XmlNode node = new XmlNode().parse(new ByteArrayInputStream(xml));
        if (node.name.isEmpty()) {
            throw new IOException("Empty XML reply");
        }
        return node;
    }

    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
