// Stand-in for the mini-program container kernel (host, not rebuilt): an app's template settings.
package com.alibaba.ariver.resource.api.models;

public class TemplateConfigModel {
    private String templateId;
    private String extUrl;
    private String templateVersion;
    private TemplateExtModel extModel;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public TemplateExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(TemplateExtModel extModel) {
        this.extModel = extModel;
    }
}
