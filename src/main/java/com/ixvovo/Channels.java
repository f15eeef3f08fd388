/*
 * Groups the distribution channel names as string constants, each with a note on the store or
 * vendor it labels. Most values equal the constant's name; A91 holds "91" and DEV holds "Dev".
 */
package com.ixvovo;

public class Channels {
    public static final String LENOVE = "LENOVE";       //联想手机
    public static final String GFAN = "GFAN";           //机锋
    
    public static final String SOGOU = "SOGOU";         //搜狗
    public static final String WANDOUJIA = "WANDOUJIA"; //豌豆荚
    public static final String QH = "QH";               //360手机助手
    public static final String MEIZU = "MEIZU";         //魅族
    public static final String ANZHI = "ANZHI";         //安智
    /**
     * A Java identifier cannot start with a digit, so the constant for the value "91" is named
     * A91.
     */
    public static final String A91 = "91";              //91助手
    public static final String MI = "MI";               //小米
    public static final String HIAPK = "HIAPK";         //爱搞市场
    public static final String HUAWEI = "HUAWEI";       //华为
    
    //苏宁云店
    public static final String suning = "suning";
    
    public static final String BAIDU = "BAIDU";         //百度
    public static final String MYAPP = "MYAPP";         //应用宝
    public static final String TAOBAO = "TAOBAO";       //淘宝
    public static final String APPCHINA = "APPCHINA";   //应用汇
    public static final String DEV = "Dev";
    
    //MobogenieBr市场
    public static final String MobogenieBr = "MobogenieBr";
    
    //金立手机
    public static final String JINLI = "JINLI";
    //大头儿子
    public static final String CHL_BIGDROID = "CHL_BIGDROID";
    //毒霸手机精灵
    public static final String CHL_KLITON = "CHL_KLITON";
    //google play
    public static final String CHL_GPLAY = "CHL_GPLAY";
}
