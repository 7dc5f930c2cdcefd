package bus.tickets.intrcity.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bus.tickets.intrcity.R

/** The launcher screen: the login sheets are shown on it. */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
