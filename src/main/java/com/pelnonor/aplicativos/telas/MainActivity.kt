package com.pelnonor.aplicativos.telas

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelnonor.aplicativos.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    // Volta no histórico do WebView antes de sair da tela
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WebViewFragment?
        if (fragment?.goBackInWebView() != true) super.onBackPressed()
    }
}
