package com.renvemex.education.http;

import com.renvemex.basic.core.rxhttp.request.base.BaseResponse;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Envelope of every reply: {"code":…, "msg":"…", "data":…, "metadata":{…}}. The meta data of a
 * list reply (paging, ads) is read through getMetadataBean, which is null when none came back.
 */
public class BmyResponse<E> implements BaseResponse<E> {

    private int code;
    private String msg;
    private E data;
    private HashMap<String, Object> metadata;

    private transient MetaDataBean metadataBean;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public E getData() {
        return data;
    }

    @Override
    public void setData(E data) {
        this.data = data;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
        metadataBean = null;
    }

    /**
     * Converted from the raw metadata map on first use. Null when the reply has no metadata.
     */
    public MetaDataBean getMetadataBean() {
        if (metadataBean == null && metadata != null) {
            Gson gson = new Gson();
            metadataBean = gson.fromJson(gson.toJsonTree(metadata), MetaDataBean.class);
        }
        return metadataBean;
    }
}
