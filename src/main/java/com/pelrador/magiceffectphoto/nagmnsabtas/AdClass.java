/*
 * Holds the folder name that the editor saves into and the preview lists, and opens the store's
 * developer page for the running app.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** The save folder and the store link shared by the screens. */
public class AdClass {

    /** Folder on external storage where MainFunctionality saves and PreviewActivity reads. */
    public static String folder_name = "PhotoEditor";

    /** Opens the store's page of the publisher's apps, named by the second part of the package. */
    public void moreApp(Activity activity) {
        // The package name is split on literal dots, so the escape is needed: a bare dot in a
        // regex matches every character. For a package a.b.c the id is b.
        String developer = activity.getPackageName().split("\\.")[1];
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developer)));
    }
}
