/*
 * Caches five properties files, read from raw resources, in static maps so that lookups need no
 * further I/O. initAllProperty must run before getPropertyByStringKey; until then every lookup
 * returns null. The resource id chooses both the file to load and the map to search, so the
 * ConstantValue ids are the shared key between the two methods.
 */
package com.lanveria.util;

import android.content.Context;

import com.lanveria.constant.ConstantValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertyUtils {
    private static HashMap<String,String> basic_PropertyMap=new HashMap<String,String>();
    private static HashMap<String,String> http_PropertyMap=new HashMap<String,String>();
    private static HashMap<String,String> login_PropertyMap=new HashMap<String,String>();
    private static HashMap<String,String> pay_PropertyMap=new HashMap<String,String>();
    private static HashMap<String,String> platforom_PropertyMap=new HashMap<String,String>();

    public PropertyUtils() {
    }

    /*
    * 通过 String类型的 key获得对应配置文件中的value ,用 int型的resourceID来区分配置文件
    * */
    public static String getPropertyByStringKey(Context context,final int resourceID, String key) throws IOException{
         // Returns null for an unknown key, or for a resource id that matches none of the five
         // constants.
         if(resourceID==ConstantValue.BASIC_PROPERTIES){
             return basic_PropertyMap.get(key);
         }else if (resourceID==ConstantValue.HTTP_PROPERTIES){
             return http_PropertyMap.get(key);
         }else if(resourceID== ConstantValue.LOGIN_PROPERTIES){
             return login_PropertyMap.get(key);
         }else if(resourceID==ConstantValue.PAY_PROPERTIES){
             return pay_PropertyMap.get(key);
         }else if(resourceID==ConstantValue.PLATFORM_PROPERTIES){
             return platforom_PropertyMap.get(key);
         }
         return null;
    }

    /* 从指定文件中获取所有的properties属性，并初始化  */
    public static void initAllProperty(Context context) throws IOException{
        // Loading again adds or overwrites keys but never removes keys from an earlier load; an
        // IOException stops the remaining files from loading.
        getAllPropertyFromFile(context,ConstantValue.BASIC_PROPERTIES,basic_PropertyMap);
        getAllPropertyFromFile(context,ConstantValue.HTTP_PROPERTIES,http_PropertyMap);
        getAllPropertyFromFile(context,ConstantValue.LOGIN_PROPERTIES,login_PropertyMap);
        getAllPropertyFromFile(context,ConstantValue.PAY_PROPERTIES,pay_PropertyMap);
        getAllPropertyFromFile(context,ConstantValue.PLATFORM_PROPERTIES,platforom_PropertyMap);

    }
    private static void getAllPropertyFromFile(Context context,final int resourceID,HashMap<String,String> propertyMap) throws IOException{
        Properties prop = new Properties();
        //通过Context 对象获得 Resources ，然后打开指定 id 的 raw 资源输入流，加载成属性集合
        prop.load(context.getResources().openRawResource(resourceID));

        // Keys and values read by load are Strings, so the casts hold; a later duplicate key in a
        // file replaces an earlier one.
        for(Object obj : prop.entrySet()){
            Object key = ((Map.Entry) obj).getKey();
            Object value = ((Map.Entry) obj).getValue();
            propertyMap.put((String) key, (String) value);
        }
    }
}
