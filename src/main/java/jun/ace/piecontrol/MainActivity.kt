package jun.ace.piecontrol

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import dagger.hilt.android.AndroidEntryPoint
import jun.ace.piecontrol.databinding.ActivityMainBinding

/** The program's start: hosts the navigation graph with its dialogs; the activity's view models are Hilt's. */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because Hilt injects there.
        super.onCreate(savedInstanceState)
        // The binding is not kept, since nothing here uses it.
        DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)
    }
}
