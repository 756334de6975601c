/*
 * Holds one package entry: label, package name, version, icon, install timestamp and size. The
 * constructor sets every field once, and each field stays public and mutable.
 */
package com.bridetra.smartfinder.models;

import android.graphics.drawable.Drawable;

public  class UserPackageModel{
        public Drawable icon;
        public String name ,packageName,version;
        public long installedTS;
        public long appSize;
        public UserPackageModel(String name ,String packageName,long installedTS,Drawable icon,long appSize,String version)
        {
            this.name = name;
            this.packageName = packageName;
            this.installedTS = installedTS;
            this.icon = icon;
            this.appSize = appSize;
            this.version = version;
        }
    }
