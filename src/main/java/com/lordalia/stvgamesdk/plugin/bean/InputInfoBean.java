/*
 * Response wrapper that adds one InputInfoData payload to the fields inherited from
 * BaseResultData; toString prints only the payload, not the inherited fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class InputInfoBean extends BaseResultData {
    private InputInfoData data;

    public InputInfoData getData() {
        return data;
    }

    public void setData(InputInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InputInfoBean{" +
                "data=" + data +
                '}';
    }
}
