/*
 * Lazily creates one GlideLoader on the first call and hands that same instance, typed as ILoader,
 * to every later caller.
 */
package com.zenvabex.asiangameshz.api.utils.Imageloader;

public class ILFactoryUtil {

 private static ILoader loader;

    public static ILoader getLoader(){
        if(loader==null){
            synchronized (ILFactoryUtil.class){
                if(loader==null){
                    loader=new GlideLoader();//可以扩展其他图片加载器
                }
            }
        }
        return loader;
    }
}
