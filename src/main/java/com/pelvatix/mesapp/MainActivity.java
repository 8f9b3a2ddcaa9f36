package com.pelvatix.mesapp;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // launchUrl is set from config.xml's <content src> by super.onCreate.
    loadUrl(launchUrl);
  }
}
