/*
 * Wraps an agreement or privacy-policy article under cms_article; CmsArticle also implements
 * Serializable, so Java serialization of the outer object reaches the HTML body too.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * 协议、隐私政策等文章
 */
public class ArticleBean implements Serializable {

    private CmsArticle cms_article;

    public CmsArticle getCms_article() {
        return cms_article;
    }

    public static class CmsArticle implements Serializable {
        // HTML 正文
        private String content;

        public String getContent() {
            return content;
        }
    }
}
