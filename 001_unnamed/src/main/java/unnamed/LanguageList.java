package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WindowsUtil;

import java.util.ArrayList;

import javax.swing.UIManager;

public class LanguageList {
    
    protected static ArrayList languages = null;

    public static final ArrayList getLanguages() {
        if (languages != null) {
            return languages;
        }
        languages = new ArrayList();
        XmlConfig xmlConfig = IconImages.getLicenseInfo().getCustomConfig();
        String language = IconImages.getLicenseInfo().getSettings().getLanguage();
        if (xmlConfig != null) {
            if (!xmlConfig.isEnglishHidden() || "en".equals(language)) {
                languages.add(new NamedLabel("en", "English"));
            }
            if (!xmlConfig.isArabicHidden() || "ar".equals(language)) {
                languages.add(new NamedLabel("ar", "\u0627\u0644\u0639\u0631\u0628\u064A\u0629"));
            }
            if (!xmlConfig.isCzechHidden() || "cs".equals(language)) {
                languages.add(new NamedLabel("cs", "\u010cesky"));
            }
            if (!xmlConfig.isDanishHidden() || "da".equals(language)) {
                languages.add(new NamedLabel("da", "Dansk"));
            }
            if (!xmlConfig.isGermanHidden() || "de".equals(language)) {
                languages.add(new NamedLabel("de", "Deutsch"));
            }
            if (!xmlConfig.isGreekHidden() || "el".equals(language)) {
                languages.add(new NamedLabel("el", "\u0395\u03BB\u03BB\u03B7\u03BD\u03B9\u03BA\u03AC"));
            }
            if (!xmlConfig.isSpanishHidden() || "es".equals(language)) {
                languages.add(new NamedLabel("es", "Espa\u00F1ol"));
            }
            if (!xmlConfig.isFinnishHidden() || "fi".equals(language)) {
                languages.add(new NamedLabel("fi", "Suomi"));
            }
            if (!xmlConfig.isFrenchHidden() || "fr".equals(language)) {
                languages.add(new NamedLabel("fr", "Fran\u00E7ais"));
            }
            if (!xmlConfig.isHebrewHidden() || "he".equals(language)) {
                languages.add(new NamedLabel("he", "\u05E2\u05D1\u05E8\u05D9\u05EA"));
            }
            if (!xmlConfig.isHindiHidden() || "hi".equals(language)) {
                languages.add(new NamedLabel("hi", "\u0939\u093F\u0928\u094D\u0926\u0940"));
            }
            if (!xmlConfig.isIndonesianHidden() || "id".equals(language)) {
                languages.add(new NamedLabel("id", "Indonesia"));
            }
            if (!xmlConfig.isIcelandicHidden() || "is".equals(language)) {
                languages.add(new NamedLabel("is", "\u00edslenska"));
            }
            if (!xmlConfig.isItalianHidden() || "it".equals(language)) {
                languages.add(new NamedLabel("it", "Italiano"));
            }
            if (!xmlConfig.isHungarianHidden() || "hu".equals(language)) {
                languages.add(new NamedLabel("hu", "Magyar"));
            }
            if (!xmlConfig.isJapaneseHidden() || "ja".equals(language)) {
                languages.add(new NamedLabel("ja", "\u65E5\u672C\u8A9E"));
            }
            if (!xmlConfig.isKoreanHidden() || "ko".equals(language)) {
                languages.add(new NamedLabel("ko", "\uD55C\uAD6D\uC5B4"));
            }
            if (!xmlConfig.isLithuanianHidden() || "lt".equals(language)) {
                languages.add(new NamedLabel("lt", "Lietuvi\u0173"));
            }
            if (!xmlConfig.isMalayHidden() || "ms".equals(language)) {
                languages.add(new NamedLabel("ms", "Bahasa Melayu"));
            }
            if (!xmlConfig.isDutchHidden() || "nl".equals(language)) {
                languages.add(new NamedLabel("nl", "Nederlands"));
            }
            if (!xmlConfig.isNorwegianHidden() || "no".equals(language)) {
                languages.add(new NamedLabel("no", "Norsk"));
            }
            if (!xmlConfig.isPortugueseHidden() || "pt_PT".equals(language)) {
                languages.add(new NamedLabel("pt_PT", "Portugu\u00EAs"));
            }
            if (!xmlConfig.isRomanianHidden() || "ro".equals(language)) {
                languages.add(new NamedLabel("ro", "Rom\u00E2n\u0103"));
            }
            if (!xmlConfig.isRussianHidden() || "ru".equals(language)) {
                languages.add(new NamedLabel("ru", "\u043D\u0430 \u0440\u0443\u0441\u0441\u043A\u043E\u043C"));
            }
            if (!xmlConfig.isSlovenianHidden() || "sl".equals(language)) {
                languages.add(new NamedLabel("sl", "Sloven\u0161\u010Dina"));
            }
            if (!xmlConfig.isSwedishHidden() || "sv".equals(language)) {
                languages.add(new NamedLabel("sv", "Svenska"));
            }
            if (!xmlConfig.isThaiHidden() || "th".equals(language)) {
                languages.add(new NamedLabel("th", "Thai"));
            }
            if (!xmlConfig.isThaiThailandHidden() || "th_TH".equals(language)) {
                languages.add(new NamedLabel("th_TH", "\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22"));
            }
            if (!xmlConfig.isTurkishHidden() || "tr".equals(language)) {
                languages.add(new NamedLabel("tr", "T\u00FCrk\u00E7e"));
            }
            if (!xmlConfig.isUkrainianHidden() || "uk".equals(language)) {
                languages.add(new NamedLabel("uk", "\u0423\u043A\u0440\u0430\u0457\u043D\u0441\u044C\u043A\u0430 \u043C\u043E\u0432\u0430"));
            }
            if (!xmlConfig.isVietnameseHidden() || "vi".equals(language)) {
                languages.add(new NamedLabel("vi", "Vi\u1EC7t"));
            }
            if (!xmlConfig.isTraditionalChineseHidden() || "zh_TW".equals(language)) {
                languages.add(new NamedLabel("zh_TW", "\u7E41\u9AD4\u4E2D\u6587"));
            }
            if (!xmlConfig.isSimplifiedChineseHidden() || "zh_CN".equals(language)) {
                languages.add(new NamedLabel("zh_CN", "\u7B80\u4F53\u4E2D\u6587"));
            }
        }
        return languages;
    }

    public static final void setLanguage(String selectedLanguage) {
        if (selectedLanguage == null || selectedLanguage.equals(UIRes.getCurrentLanguage())) {
            return;
        }
        UIRes.setCurrentLanguage(selectedLanguage);
        Object[] objectArray = new Object[]{"OptionPane.yesButtonText", UIRes.resources.getString("YES"), "OptionPane.noButtonText", UIRes.resources.getString("NO"), "OptionPane.okButtonText", UIRes.resources.getString("OK"), "OptionPane.cancelButtonText", UIRes.resources.getString("CANCEL"), "FileChooser.lookInLabelText", UIRes.resources.getString("FC_LABEL_LOOKIN"), "FileChooser.fileNameLabelText", UIRes.resources.getString("FC_LABEL_FILENAME"), "FileChooser.filesOfTypeLabelText", UIRes.resources.getString("FC_LABEL_FILESOFTYPE"), "FileChooser.cancelButtonText", UIRes.resources.getString("CANCEL")};
        UIManager.getDefaults().putDefaults(objectArray);
        IconImages.userSettings.onLanguageChanged();
    }

    public static final void saveLanguageToRegistry(String selectedLanguage) {
        if (SystemInfo.isWindows) {
            WindowsUtil w = new WindowsUtil();
            w.setRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Ixdaria\\ACB\\language", selectedLanguage);
        }
    }
}
