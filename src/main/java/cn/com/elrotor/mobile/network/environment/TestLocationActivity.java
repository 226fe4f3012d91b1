package cn.com.elrotor.mobile.network.environment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The location test screen in its plainest form: it shows its title and nothing else. */
public class TestLocationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String given = getIntent().getStringExtra("title");
        title.setText(given != null ? given : getTitle());
        setContentView(title);
    }
}
