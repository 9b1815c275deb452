/*
 * An activity that only displays the content_howto layout and keeps no state.
 */
package com.zalnolio.sava.networkmode

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class HowtoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called after super.onCreate, so the base activity is set up before the view loads.
        setContentView(R.layout.content_howto)
    }
}
