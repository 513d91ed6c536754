package com.galterix.android.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * Httpclient   JSON数据处理
 */
public class JSONBody implements ContentBody {
    private byte[] json;
    private String charset;

    public JSONBody(String jsonString, Charset charset) {
        this.charset = charset.displayName();
        // The string is encoded once here, so getContentLength always matches the bytes writeTo
        // sends.
        this.json = jsonString.getBytes(charset);
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public long getContentLength() {
        return this.json.length;
    }

    @Override
    public String getMediaType() {
        // Only getMimeType reports a type; getMediaType and getSubType both return null.
        return null;
    }

    @Override
    public String getMimeType() {
        return "application/json";
    }

    @Override
    public String getSubType() {
        return null;
    }

    @Override
    public String getTransferEncoding() {
        return "8BIT";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.json);
    }

    @Override
    public String getFilename() {
        return null;
    }
}
