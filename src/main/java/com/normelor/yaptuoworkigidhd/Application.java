package com.normelor.yaptuoworkigidhd;

import com.normelor.yaptuoworkigidhd.model.AdsItem;
import com.normelor.yaptuoworkigidhd.model.FullAddScreen;
import com.normelor.yaptuoworkigidhd.model.Menu;

import java.util.ArrayList;

/**
 * Holds the lists that sign-in fills: task menu, banner and full-screen ad units, promoted apps.
 */
public class Application extends android.app.Application {

    public static ArrayList<Menu> mMENULIST = new ArrayList<>();
    public static ArrayList<AdsItem> adsItemBanner = new ArrayList<>();
    public static ArrayList<AdsItem> adsItemFull = new ArrayList<>();
    public static ArrayList<FullAddScreen> fullAddScreenArrayList = new ArrayList<>();
}
