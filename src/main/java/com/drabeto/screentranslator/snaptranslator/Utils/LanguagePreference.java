/*
 * Supplies fixed language tables for language pickers: display names paired by position with
 * codes, in three groups. The general source pair and target pair hold the same languages in the
 * same order. The one difference is that the source lists start with an extra "Auto"/"auto" row,
 * so source index i matches target index i - 1 for every i of 1 or more. The image group is three
 * 24-entry lists read by one shared index: a display name, a three-letter code and a translation
 * code. Every method builds and returns a new ArrayList, so calls share no state and a caller may
 * edit what it gets.
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields. A name list and its code list must change together,
 * because adding, removing or moving an entry in only one of them shifts every later pairing.
 */
public class LanguagePreference {

    /**
     * Returns 108 display names, one per add call. The position of each name is the key into
     * getSourceLangCode, so the order of this list matters as much as its spelling.
     */
    public static ArrayList<String> getSourceLangName() {

        ArrayList<String> sourceLanguageNames = new ArrayList<>();

        // Only the source side has this row, so a target list can never yield "auto". Code that
        // reads a source index against a target list must subtract one first: for example, source
        // index 20 (English) is target index 19.
        sourceLanguageNames.add("Auto");
        sourceLanguageNames.add("Afrikaans");
        sourceLanguageNames.add("Albanian");
        sourceLanguageNames.add("Amharic");
        sourceLanguageNames.add("Arabic");
        sourceLanguageNames.add("Armenian");
        sourceLanguageNames.add("Azerbaijani");
        sourceLanguageNames.add("Basque");
        sourceLanguageNames.add("Belarusian");
        sourceLanguageNames.add("Bengali");
        sourceLanguageNames.add("Bulgarian");
        sourceLanguageNames.add("Catalan");
        sourceLanguageNames.add("Cebuano");
        sourceLanguageNames.add("Chichewa");
        // Chinese is at index 14 and pairs with "zh-CN" in getSourceLangCode. The two Chinese rows
        // of the image lists both translate with that same single code.
        sourceLanguageNames.add("Chinese");
        sourceLanguageNames.add("Corsican");
        sourceLanguageNames.add("Croatian");
        sourceLanguageNames.add("Czech");
        sourceLanguageNames.add("Danish");
        sourceLanguageNames.add("Dutch");
        // Worked pairing: English is index 20 here, and getSourceLangCode().get(20) is "en".
        sourceLanguageNames.add("English");
        sourceLanguageNames.add("Esperanto");
        sourceLanguageNames.add("Estonian");
        sourceLanguageNames.add("Filipino");
        sourceLanguageNames.add("Finnish");
        sourceLanguageNames.add("French");
        sourceLanguageNames.add("Frisian");
        sourceLanguageNames.add("Galician");
        sourceLanguageNames.add("Georgian");
        sourceLanguageNames.add("German");
        sourceLanguageNames.add("Greek");
        sourceLanguageNames.add("Gujarati");
        sourceLanguageNames.add("Haitian Creole");
        sourceLanguageNames.add("Hausa");
        sourceLanguageNames.add("Hawaiian");
        // Hebrew pairs by position with "iw", not with a code spelled after the name. A code must
        // therefore always be found through the index and never derived from the text of the name.
        sourceLanguageNames.add("Hebrew");
        sourceLanguageNames.add("Hindi");
        sourceLanguageNames.add("Hmong");
        sourceLanguageNames.add("Hungarian");
        sourceLanguageNames.add("Icelandic");
        sourceLanguageNames.add("Igbo");
        sourceLanguageNames.add("Indonesian");
        sourceLanguageNames.add("Irish");
        sourceLanguageNames.add("Italian");
        sourceLanguageNames.add("Japanese");
        sourceLanguageNames.add("Javanese");
        sourceLanguageNames.add("Kannada");
        sourceLanguageNames.add("Kazakh");
        sourceLanguageNames.add("Khmer");
        sourceLanguageNames.add("Kinyarwanda");
        sourceLanguageNames.add("Korean");
        // Some names carry a bracketed note, as with "Kurdish (Kurmanji)", "Myanmar (Burmese)" and
        // "Odia (Oriya)". Matching a name against picker text therefore has to compare the full
        // string.
        sourceLanguageNames.add("Kurdish (Kurmanji)");
        sourceLanguageNames.add("Kyrgyz");
        sourceLanguageNames.add("Lao");
        sourceLanguageNames.add("Latin");
        sourceLanguageNames.add("Latvian");
        sourceLanguageNames.add("Lithuanian");
        sourceLanguageNames.add("Luxembourgish");
        sourceLanguageNames.add("Macedonian");
        sourceLanguageNames.add("Malagasy");
        sourceLanguageNames.add("Malay");
        sourceLanguageNames.add("Malayalam");
        sourceLanguageNames.add("Maltese");
        sourceLanguageNames.add("Maori");
        sourceLanguageNames.add("Marathi");
        sourceLanguageNames.add("Mongolian");
        sourceLanguageNames.add("Myanmar (Burmese)");
        sourceLanguageNames.add("Nepali");
        sourceLanguageNames.add("Norwegian");
        sourceLanguageNames.add("Odia (Oriya)");
        sourceLanguageNames.add("Pashto");
        sourceLanguageNames.add("Persian");
        sourceLanguageNames.add("Polish");
        sourceLanguageNames.add("Portuguese");
        sourceLanguageNames.add("Punjabi");
        sourceLanguageNames.add("Romanian");
        sourceLanguageNames.add("Russian");
        sourceLanguageNames.add("Samoan");
        sourceLanguageNames.add("Scots Gaelic");
        sourceLanguageNames.add("Serbian");
        sourceLanguageNames.add("Sesotho");
        sourceLanguageNames.add("Shona");
        sourceLanguageNames.add("Sindhi");
        sourceLanguageNames.add("Sinhala");
        sourceLanguageNames.add("Slovak");
        sourceLanguageNames.add("Slovenian");
        sourceLanguageNames.add("Somali");
        sourceLanguageNames.add("Spanish");
        sourceLanguageNames.add("Sundanese");
        sourceLanguageNames.add("Swahili");
        sourceLanguageNames.add("Swedish");
        sourceLanguageNames.add("Tajik");
        sourceLanguageNames.add("Tamil");
        sourceLanguageNames.add("Tatar");
        sourceLanguageNames.add("Telugu");
        sourceLanguageNames.add("Thai");
        sourceLanguageNames.add("Turkish");
        sourceLanguageNames.add("Turkmen");
        sourceLanguageNames.add("Ukrainian");
        sourceLanguageNames.add("Urdu");
        sourceLanguageNames.add("Uyghur");
        sourceLanguageNames.add("Uzbek");
        sourceLanguageNames.add("Vietnamese");
        sourceLanguageNames.add("Welsh");
        sourceLanguageNames.add("Xhosa");
        sourceLanguageNames.add("Yiddish");
        sourceLanguageNames.add("Yoruba");
        // Zulu is the last entry, at index 107, which gives a size of 108, the same as
        // getSourceLangCode.
        sourceLanguageNames.add("Zulu");

        return sourceLanguageNames;
    }


    /**
     * Returns 107 names, one fewer than getSourceLangName. The index in this list, not the source
     * index, selects a code from getTargetLangCode.
     */
    public static ArrayList<String> getTargetLangName() {

        ArrayList<String> targetLanguageNames = new ArrayList<>();

        // Afrikaans is index 0 here, while it is index 1 in the source list.
        targetLanguageNames.add("Afrikaans");
        targetLanguageNames.add("Albanian");
        targetLanguageNames.add("Amharic");
        targetLanguageNames.add("Arabic");
        targetLanguageNames.add("Armenian");
        targetLanguageNames.add("Azerbaijani");
        targetLanguageNames.add("Basque");
        targetLanguageNames.add("Belarusian");
        targetLanguageNames.add("Bengali");
        targetLanguageNames.add("Bulgarian");
        targetLanguageNames.add("Catalan");
        targetLanguageNames.add("Cebuano");
        targetLanguageNames.add("Chichewa");
        // Chinese at index 13 pairs with "zh-CN" at the same index of getTargetLangCode.
        targetLanguageNames.add("Chinese");
        targetLanguageNames.add("Corsican");
        targetLanguageNames.add("Croatian");
        targetLanguageNames.add("Czech");
        targetLanguageNames.add("Danish");
        targetLanguageNames.add("Dutch");
        targetLanguageNames.add("English");
        targetLanguageNames.add("Esperanto");
        targetLanguageNames.add("Estonian");
        targetLanguageNames.add("Filipino");
        targetLanguageNames.add("Finnish");
        targetLanguageNames.add("French");
        targetLanguageNames.add("Frisian");
        targetLanguageNames.add("Galician");
        targetLanguageNames.add("Georgian");
        targetLanguageNames.add("German");
        targetLanguageNames.add("Greek");
        targetLanguageNames.add("Gujarati");
        targetLanguageNames.add("Haitian Creole");
        targetLanguageNames.add("Hausa");
        targetLanguageNames.add("Hawaiian");
        targetLanguageNames.add("Hebrew");
        targetLanguageNames.add("Hindi");
        targetLanguageNames.add("Hmong");
        targetLanguageNames.add("Hungarian");
        targetLanguageNames.add("Icelandic");
        targetLanguageNames.add("Igbo");
        targetLanguageNames.add("Indonesian");
        targetLanguageNames.add("Irish");
        targetLanguageNames.add("Italian");
        targetLanguageNames.add("Japanese");
        targetLanguageNames.add("Javanese");
        targetLanguageNames.add("Kannada");
        targetLanguageNames.add("Kazakh");
        targetLanguageNames.add("Khmer");
        targetLanguageNames.add("Kinyarwanda");
        targetLanguageNames.add("Korean");
        targetLanguageNames.add("Kurdish (Kurmanji)");
        targetLanguageNames.add("Kyrgyz");
        targetLanguageNames.add("Lao");
        targetLanguageNames.add("Latin");
        targetLanguageNames.add("Latvian");
        targetLanguageNames.add("Lithuanian");
        targetLanguageNames.add("Luxembourgish");
        targetLanguageNames.add("Macedonian");
        targetLanguageNames.add("Malagasy");
        targetLanguageNames.add("Malay");
        targetLanguageNames.add("Malayalam");
        targetLanguageNames.add("Maltese");
        targetLanguageNames.add("Maori");
        targetLanguageNames.add("Marathi");
        targetLanguageNames.add("Mongolian");
        targetLanguageNames.add("Myanmar (Burmese)");
        targetLanguageNames.add("Nepali");
        targetLanguageNames.add("Norwegian");
        targetLanguageNames.add("Odia (Oriya)");
        targetLanguageNames.add("Pashto");
        targetLanguageNames.add("Persian");
        targetLanguageNames.add("Polish");
        targetLanguageNames.add("Portuguese");
        targetLanguageNames.add("Punjabi");
        targetLanguageNames.add("Romanian");
        targetLanguageNames.add("Russian");
        targetLanguageNames.add("Samoan");
        targetLanguageNames.add("Scots Gaelic");
        targetLanguageNames.add("Serbian");
        targetLanguageNames.add("Sesotho");
        targetLanguageNames.add("Shona");
        targetLanguageNames.add("Sindhi");
        targetLanguageNames.add("Sinhala");
        targetLanguageNames.add("Slovak");
        targetLanguageNames.add("Slovenian");
        targetLanguageNames.add("Somali");
        targetLanguageNames.add("Spanish");
        targetLanguageNames.add("Sundanese");
        targetLanguageNames.add("Swahili");
        targetLanguageNames.add("Swedish");
        targetLanguageNames.add("Tajik");
        targetLanguageNames.add("Tamil");
        targetLanguageNames.add("Tatar");
        targetLanguageNames.add("Telugu");
        targetLanguageNames.add("Thai");
        targetLanguageNames.add("Turkish");
        targetLanguageNames.add("Turkmen");
        targetLanguageNames.add("Ukrainian");
        targetLanguageNames.add("Urdu");
        targetLanguageNames.add("Uyghur");
        targetLanguageNames.add("Uzbek");
        targetLanguageNames.add("Vietnamese");
        targetLanguageNames.add("Welsh");
        targetLanguageNames.add("Xhosa");
        targetLanguageNames.add("Yiddish");
        targetLanguageNames.add("Yoruba");
        // Zulu is index 106, so the list size is 107, matching getTargetLangCode.
        targetLanguageNames.add("Zulu");


        return targetLanguageNames;
    }

    /**
     * Returns 108 codes aligned one-to-one with getSourceLangName, so get(i) is the code for the
     * name at i. Most codes have two letters, but lengths vary, so nothing that reads them should
     * assume a fixed width.
     */
    public static ArrayList<String> getSourceLangCode() {

        ArrayList<String> sourceLanguageCodes = new ArrayList<>();

        // The only entry that names no single language; it sits at index 0, paired with "Auto".
        sourceLanguageCodes.add("auto");
        sourceLanguageCodes.add("af");
        sourceLanguageCodes.add("sq");
        sourceLanguageCodes.add("am");
        sourceLanguageCodes.add("ar");
        sourceLanguageCodes.add("hy");
        sourceLanguageCodes.add("az");
        sourceLanguageCodes.add("eu");
        sourceLanguageCodes.add("be");
        sourceLanguageCodes.add("bn");
        sourceLanguageCodes.add("bg");
        sourceLanguageCodes.add("ca");
        // Three-letter entries such as "ceb", "haw" and "hmn" sit among the two-letter ones.
        sourceLanguageCodes.add("ceb");
        sourceLanguageCodes.add("ny");
        // The only entry with a region suffix. The image translation list uses this same string
        // for both of its Chinese rows.
        sourceLanguageCodes.add("zh-CN");
        sourceLanguageCodes.add("co");
        sourceLanguageCodes.add("hr");
        sourceLanguageCodes.add("cs");
        sourceLanguageCodes.add("da");
        sourceLanguageCodes.add("nl");
        sourceLanguageCodes.add("en");
        sourceLanguageCodes.add("eo");
        sourceLanguageCodes.add("et");
        sourceLanguageCodes.add("tl");
        sourceLanguageCodes.add("fi");
        sourceLanguageCodes.add("fr");
        sourceLanguageCodes.add("fy");
        sourceLanguageCodes.add("gl");
        sourceLanguageCodes.add("ka");
        sourceLanguageCodes.add("de");
        sourceLanguageCodes.add("el");
        sourceLanguageCodes.add("gu");
        sourceLanguageCodes.add("ht");
        sourceLanguageCodes.add("ha");
        sourceLanguageCodes.add("haw");
        // Index 35 pairs with "Hebrew", and "jw" at index 45 pairs with "Javanese". Both show that
        // a code is fixed by position, not by the language name.
        sourceLanguageCodes.add("iw");
        sourceLanguageCodes.add("hi");
        sourceLanguageCodes.add("hmn");
        sourceLanguageCodes.add("hu");
        sourceLanguageCodes.add("is");
        sourceLanguageCodes.add("ig");
        sourceLanguageCodes.add("id");
        sourceLanguageCodes.add("ga");
        sourceLanguageCodes.add("it");
        sourceLanguageCodes.add("ja");
        sourceLanguageCodes.add("jw");
        sourceLanguageCodes.add("kn");
        sourceLanguageCodes.add("kk");
        sourceLanguageCodes.add("km");
        sourceLanguageCodes.add("rw");
        sourceLanguageCodes.add("ko");
        sourceLanguageCodes.add("ku");
        sourceLanguageCodes.add("ky");
        sourceLanguageCodes.add("lo");
        sourceLanguageCodes.add("la");
        sourceLanguageCodes.add("lv");
        sourceLanguageCodes.add("lt");
        sourceLanguageCodes.add("lb");
        sourceLanguageCodes.add("mk");
        sourceLanguageCodes.add("mg");
        sourceLanguageCodes.add("ms");
        sourceLanguageCodes.add("ml");
        sourceLanguageCodes.add("mt");
        sourceLanguageCodes.add("mi");
        sourceLanguageCodes.add("mr");
        sourceLanguageCodes.add("mn");
        sourceLanguageCodes.add("my");
        sourceLanguageCodes.add("ne");
        sourceLanguageCodes.add("no");
        sourceLanguageCodes.add("or");
        sourceLanguageCodes.add("ps");
        sourceLanguageCodes.add("fa");
        sourceLanguageCodes.add("pl");
        sourceLanguageCodes.add("pt");
        sourceLanguageCodes.add("pa");
        sourceLanguageCodes.add("ro");
        sourceLanguageCodes.add("ru");
        sourceLanguageCodes.add("sm");
        sourceLanguageCodes.add("gd");
        sourceLanguageCodes.add("sr");
        sourceLanguageCodes.add("st");
        sourceLanguageCodes.add("sn");
        sourceLanguageCodes.add("sd");
        sourceLanguageCodes.add("si");
        sourceLanguageCodes.add("sk");
        sourceLanguageCodes.add("sl");
        sourceLanguageCodes.add("so");
        sourceLanguageCodes.add("es");
        sourceLanguageCodes.add("su");
        sourceLanguageCodes.add("sw");
        sourceLanguageCodes.add("sv");
        sourceLanguageCodes.add("tg");
        sourceLanguageCodes.add("ta");
        sourceLanguageCodes.add("tt");
        sourceLanguageCodes.add("te");
        sourceLanguageCodes.add("th");
        sourceLanguageCodes.add("tr");
        sourceLanguageCodes.add("tk");
        sourceLanguageCodes.add("uk");
        sourceLanguageCodes.add("ur");
        sourceLanguageCodes.add("ug");
        sourceLanguageCodes.add("uz");
        sourceLanguageCodes.add("vi");
        sourceLanguageCodes.add("cy");
        sourceLanguageCodes.add("xh");
        sourceLanguageCodes.add("yi");
        sourceLanguageCodes.add("yo");
        // Index 107, the last, matches Zulu. The size must stay equal to getSourceLangName's 108,
        // or a lookup by the index of a late name throws IndexOutOfBoundsException.
        sourceLanguageCodes.add("zu");


        return sourceLanguageCodes;
    }

    /**
     * Returns 107 codes aligned with getTargetLangName. It is getSourceLangCode without the
     * leading "auto", so target index i holds the same code as source index i + 1.
     */
    public static ArrayList<String> getTargetLangCode() {

        ArrayList<String> targetLanguageCodes = new ArrayList<>();

        // Index 0 is "af"; this side has no "auto" entry.
        targetLanguageCodes.add("af");
        targetLanguageCodes.add("sq");
        targetLanguageCodes.add("am");
        targetLanguageCodes.add("ar");
        targetLanguageCodes.add("hy");
        targetLanguageCodes.add("az");
        targetLanguageCodes.add("eu");
        targetLanguageCodes.add("be");
        targetLanguageCodes.add("bn");
        targetLanguageCodes.add("bg");
        targetLanguageCodes.add("ca");
        targetLanguageCodes.add("ceb");
        targetLanguageCodes.add("ny");
        // Index 13, paired with Chinese in getTargetLangName.
        targetLanguageCodes.add("zh-CN");
        targetLanguageCodes.add("co");
        targetLanguageCodes.add("hr");
        targetLanguageCodes.add("cs");
        targetLanguageCodes.add("da");
        targetLanguageCodes.add("nl");
        targetLanguageCodes.add("en");
        targetLanguageCodes.add("eo");
        targetLanguageCodes.add("et");
        targetLanguageCodes.add("tl");
        targetLanguageCodes.add("fi");
        targetLanguageCodes.add("fr");
        targetLanguageCodes.add("fy");
        targetLanguageCodes.add("gl");
        targetLanguageCodes.add("ka");
        targetLanguageCodes.add("de");
        targetLanguageCodes.add("el");
        targetLanguageCodes.add("gu");
        targetLanguageCodes.add("ht");
        targetLanguageCodes.add("ha");
        targetLanguageCodes.add("haw");
        targetLanguageCodes.add("iw");
        targetLanguageCodes.add("hi");
        targetLanguageCodes.add("hmn");
        targetLanguageCodes.add("hu");
        targetLanguageCodes.add("is");
        targetLanguageCodes.add("ig");
        targetLanguageCodes.add("id");
        targetLanguageCodes.add("ga");
        targetLanguageCodes.add("it");
        targetLanguageCodes.add("ja");
        targetLanguageCodes.add("jw");
        targetLanguageCodes.add("kn");
        targetLanguageCodes.add("kk");
        targetLanguageCodes.add("km");
        targetLanguageCodes.add("rw");
        targetLanguageCodes.add("ko");
        targetLanguageCodes.add("ku");
        targetLanguageCodes.add("ky");
        targetLanguageCodes.add("lo");
        targetLanguageCodes.add("la");
        targetLanguageCodes.add("lv");
        targetLanguageCodes.add("lt");
        targetLanguageCodes.add("lb");
        targetLanguageCodes.add("mk");
        targetLanguageCodes.add("mg");
        targetLanguageCodes.add("ms");
        targetLanguageCodes.add("ml");
        targetLanguageCodes.add("mt");
        targetLanguageCodes.add("mi");
        targetLanguageCodes.add("mr");
        targetLanguageCodes.add("mn");
        targetLanguageCodes.add("my");
        targetLanguageCodes.add("ne");
        targetLanguageCodes.add("no");
        targetLanguageCodes.add("or");
        targetLanguageCodes.add("ps");
        targetLanguageCodes.add("fa");
        targetLanguageCodes.add("pl");
        targetLanguageCodes.add("pt");
        targetLanguageCodes.add("pa");
        targetLanguageCodes.add("ro");
        targetLanguageCodes.add("ru");
        targetLanguageCodes.add("sm");
        targetLanguageCodes.add("gd");
        targetLanguageCodes.add("sr");
        targetLanguageCodes.add("st");
        targetLanguageCodes.add("sn");
        targetLanguageCodes.add("sd");
        targetLanguageCodes.add("si");
        targetLanguageCodes.add("sk");
        targetLanguageCodes.add("sl");
        targetLanguageCodes.add("so");
        targetLanguageCodes.add("es");
        targetLanguageCodes.add("su");
        targetLanguageCodes.add("sw");
        targetLanguageCodes.add("sv");
        targetLanguageCodes.add("tg");
        targetLanguageCodes.add("ta");
        targetLanguageCodes.add("tt");
        targetLanguageCodes.add("te");
        targetLanguageCodes.add("th");
        targetLanguageCodes.add("tr");
        targetLanguageCodes.add("tk");
        targetLanguageCodes.add("uk");
        targetLanguageCodes.add("ur");
        targetLanguageCodes.add("ug");
        targetLanguageCodes.add("uz");
        targetLanguageCodes.add("vi");
        targetLanguageCodes.add("cy");
        targetLanguageCodes.add("xh");
        targetLanguageCodes.add("yi");
        targetLanguageCodes.add("yo");
        // Index 106, the last, paired with Zulu.
        targetLanguageCodes.add("zu");

        return targetLanguageCodes;
    }


    /**
     * Returns 24 names for choosing the language of text in an image. Index i here selects row i
     * of getImageSourceLangCode and getImageSourceTransCode, so all three lists must keep the same
     * length and order.
     */
    public static ArrayList<String> getImageSourceLangName() {
        ArrayList<String> imageSourceLangName = new ArrayList<>();

        // Arabic is index 0. The image group has no "Auto" row, so its indexes start at a
        // language.
        imageSourceLangName.add("Arabic");
        imageSourceLangName.add("bulgarian");
        // Two display rows, Simplified and Traditional (indexes 2 and 3), have their own OCR codes
        // but the same translation code. A reverse lookup from "zh-CN" back to a name therefore
        // always lands on the Simplified row.
        imageSourceLangName.add("Chinese (Simplified)");
        // Index 3, the second of the two Chinese rows.
        imageSourceLangName.add("Chinese (Traditional)");
        imageSourceLangName.add("Croatian");
        imageSourceLangName.add("Czech");
        imageSourceLangName.add("Danish");
        imageSourceLangName.add("Dutch");
        imageSourceLangName.add("English");
        imageSourceLangName.add("Finnish");
        imageSourceLangName.add("French");
        imageSourceLangName.add("German");
        imageSourceLangName.add("Greek");
        imageSourceLangName.add("Hungarian");
        // Korean at index 14 comes before Italian here and in both image code lists alike, so rows
        // pair by position, not by sorted order. Sorting any one of the three lists on its own
        // would mismatch rows.
        imageSourceLangName.add("Korean");
        imageSourceLangName.add("Italian");
        imageSourceLangName.add("Japanese");
        imageSourceLangName.add("Polish");
        imageSourceLangName.add("Portuguese");
        imageSourceLangName.add("Russian");
        imageSourceLangName.add("Slovenian");
        imageSourceLangName.add("Spanish");
        imageSourceLangName.add("Swedish");
        // Turkish closes the list at index 23, giving 24 entries.
        imageSourceLangName.add("Turkish");
        return imageSourceLangName;
    }


    /**
     * Returns the 24 three-letter codes matched by index to getImageSourceLangName. Unlike the
     * translation codes, every entry here is distinct, including the two Chinese rows.
     */
    public static ArrayList<String> getImageSourceLangCode() {
        ArrayList<String> imageSourceLangCode = new ArrayList<>();
        // The trailing numbers count from 1, so the entry marked 1 is list index 0 and the entry
        // marked n is index n - 1.
        imageSourceLangCode.add("ara");//1
        imageSourceLangCode.add("bul");//2
        // Simplified and Traditional Chinese are read with their own recognition models.
        imageSourceLangCode.add("chs");//3
        imageSourceLangCode.add("cht");//4
        imageSourceLangCode.add("hrv");//5
        imageSourceLangCode.add("cze");//6
        imageSourceLangCode.add("dan");//7
        imageSourceLangCode.add("dut");//8
        // Marked 9, so it is index 8, the same index that holds English and "en" in the two
        // sibling lists.
        imageSourceLangCode.add("eng");//9
        imageSourceLangCode.add("fin");//10

        imageSourceLangCode.add("fre");//11
        imageSourceLangCode.add("ger");//12
        imageSourceLangCode.add("gre");//13
        imageSourceLangCode.add("hun");//14
        // Index 14, matching Korean and "ko".
        imageSourceLangCode.add("kor");//15

        imageSourceLangCode.add("ita");//16
        imageSourceLangCode.add("jpn");//17
        imageSourceLangCode.add("pol");//18
        imageSourceLangCode.add("por");//19
        imageSourceLangCode.add("rus");//20
        imageSourceLangCode.add("slv");//21
        imageSourceLangCode.add("spa");//22
        imageSourceLangCode.add("swe");//23

        // Marked 24, so it is index 23, the last row.
        imageSourceLangCode.add("tur");//24

        return imageSourceLangCode;
    }

    /**
     * Returns the 24 translation codes, matched by index with getImageSourceLangName and
     * getImageSourceLangCode. Each value also appears in getSourceLangCode and getTargetLangCode,
     * so a code taken from here always finds a row there.
     */
    public static ArrayList<String> getImageSourceTransCode() {
        ArrayList<String> sourceTransCodeInImage = new ArrayList<>();
        sourceTransCodeInImage.add("ar");//1
        sourceTransCodeInImage.add("bg");//2
        sourceTransCodeInImage.add("zh-CN");//3
        // Repeating the value at index 2 leaves 23 distinct codes in 24 entries. A set or a
        // code-keyed map built from this list therefore has one row fewer than the list.
        sourceTransCodeInImage.add("zh-CN");//4
        sourceTransCodeInImage.add("hr");//5
        sourceTransCodeInImage.add("cs");//6
        sourceTransCodeInImage.add("da");//7
        sourceTransCodeInImage.add("nl");//8
        sourceTransCodeInImage.add("en");//9
        sourceTransCodeInImage.add("fi");//10

        sourceTransCodeInImage.add("fr");//11
        sourceTransCodeInImage.add("de");//12
        sourceTransCodeInImage.add("el");//13
        sourceTransCodeInImage.add("hu");//14
        // Index 14, in line with Korean and "kor" in the sibling lists.
        sourceTransCodeInImage.add("ko");//15

        sourceTransCodeInImage.add("it");//16
        sourceTransCodeInImage.add("ja");//17
        sourceTransCodeInImage.add("pl");//18
        sourceTransCodeInImage.add("pt");//19
        sourceTransCodeInImage.add("ru");//20
        sourceTransCodeInImage.add("sl");//21
        sourceTransCodeInImage.add("es");//22
        sourceTransCodeInImage.add("sv");//23
        // Index 23, the last; all three image lists end at Turkish.
        sourceTransCodeInImage.add("tr");//24

        return sourceTransCodeInImage;
    }
}
