package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.ZdDialCustomEntity (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_ZdDialCustomEntityRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long id);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String macAddress);
    public String realmGet$userId();
    public void realmSet$userId(String userId);
    public long realmGet$dialId();
    public void realmSet$dialId(long dialId);
    public int realmGet$screenType();
    public void realmSet$screenType(int screenType);
    public String realmGet$dialPreViewImg();
    public void realmSet$dialPreViewImg(String dialPreViewImg);
    /**
     * The list here is a raw RealmList, whereas Realm's generated accessor interface declares it
     * with its element model type, so code reading it through this interface gets no element type
     * and must cast.
     */
    public RealmList realmGet$dialElements();
    public void realmSet$dialElements(RealmList dialElements);
    public int realmGet$dialElementsCount();
    public void realmSet$dialElementsCount(int dialElementsCount);
    public int realmGet$dialElementsTextColor();
    public void realmSet$dialElementsTextColor(int dialElementsTextColor);
    public String realmGet$dialBgImg();
    public void realmSet$dialBgImg(String dialBgImg);
    public int realmGet$dialScaleSerialImg();
    public void realmSet$dialScaleSerialImg(int dialScaleSerialImg);
    public int realmGet$dialPointerSecondColor();
    public void realmSet$dialPointerSecondColor(int dialPointerSecondColor);
    public int realmGet$dialNumberColor();
    public void realmSet$dialNumberColor(int dialNumberColor);
    public int realmGet$dialPointerSerialImg();
    public void realmSet$dialPointerSerialImg(int dialPointerSerialImg);
    public String realmGet$dialDesignFilePath();
    public void realmSet$dialDesignFilePath(String dialDesignFilePath);
    public boolean realmGet$isPointer();
    public void realmSet$isPointer(boolean isPointer);
    public int realmGet$index();
    public void realmSet$index(int index);
}
