package cn.com.elrotor.mobile.xiangwen

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The XiangWen screens of this fragment in their plainest form: the title they are given. */
open class XiangWenTitleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("title") ?: title })
    }
}
