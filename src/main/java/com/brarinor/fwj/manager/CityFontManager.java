package com.brarinor.fwj.manager;

import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.language.LanguageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市名字形: 按应用语言把城市名转成简体或繁體(城市、省份名常用字), 以及去掉末尾的"市"/"省"
 */
public class CityFontManager {

    /** 城市、省份名常用字: 简体 与 繁體 一一对应 */
    private static final String SIMPLIFIED =
            "广东门龙阳华汉乌鲁齐辽宁兰庆连苏无锡泽长湾贵马济温绍兴义潍肃张头云顺禅区县开发汤镇岭岛厦临沧铁锦营鸡双鸭辉邓驻卫许鹤郑丽绵泸内乐达资凉铜毕凯红萨宝银陇吴库尔图娄怀荆黄随潜赣余鹰抚饶芜盐扬枣莱滨晋吕运满盘绥伦钦贺来琼亚峡丰农岗坛坝滩汇关卢宾凤线桥圣涛钟芦乡阴屿沟观涧滦场";
    private static final String TRADITIONAL =
            "廣東門龍陽華漢烏魯齊遼寧蘭慶連蘇無錫澤長灣貴馬濟溫紹興義濰肅張頭雲順禪區縣開發湯鎮嶺島廈臨滄鐵錦營雞雙鴨輝鄧駐衛許鶴鄭麗綿瀘內樂達資涼銅畢凱紅薩寶銀隴吳庫爾圖婁懷荊黃隨潛贛餘鷹撫饒蕪鹽揚棗萊濱晉呂運滿盤綏倫欽賀來瓊亞峽豐農崗壇壩灘匯關盧賓鳳線橋聖濤鍾蘆鄉陰嶼溝觀澗灤場";

    private static volatile CityFontManager instance;

    private final Map<Character, Character> s2t = new HashMap<>();
    private final Map<Character, Character> t2s = new HashMap<>();

    private CityFontManager() {
        for (int i = 0; i < SIMPLIFIED.length() && i < TRADITIONAL.length(); i++) {
            s2t.put(SIMPLIFIED.charAt(i), TRADITIONAL.charAt(i));
            t2s.put(TRADITIONAL.charAt(i), SIMPLIFIED.charAt(i));
        }
    }

    public static CityFontManager getInstance() {
        if (instance == null) {
            synchronized (CityFontManager.class) {
                if (instance == null) {
                    instance = new CityFontManager();
                }
            }
        }
        return instance;
    }

    /**
     * 按应用语言转换城市名字形(繁體语言转繁體, 否则转简体)
     */
    public String getCharacter(String name) {
        if (name == null) {
            return "";
        }
        boolean hant = LanguageType.CHINESE_HK.getLanguage().equals(SharedPreferencesUtil.getLanguageString());
        Map<Character, Character> map = hant ? s2t : t2s;
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            Character mapped = map.get(c);
            sb.append(mapped != null ? mapped : c);
        }
        return sb.toString();
    }

    /**
     * 去掉末尾的"市"/"省"(用于显示)
     */
    public String replaceLastStr(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim();
        if (n.length() > 1 && (n.endsWith("市") || n.endsWith("省"))) {
            return n.substring(0, n.length() - 1);
        }
        return n;
    }

    public String getCharacterAndReplaceLastStr(String name) {
        return replaceLastStr(getCharacter(name));
    }
}
