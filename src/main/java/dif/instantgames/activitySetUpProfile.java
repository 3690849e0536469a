/*
 * Sets up a new user's starting profile. load picks a random background number from 1 to 30 and an
 * avatar number from 1 to 10. It writes both numbers and a reputation of 0 under the user's node
 * in Users, and shows the account's display name. loadBg and loadAvatar each read one URL keyed by
 * that number, and Picasso draws it into the matching image view. The two change buttons only play
 * a press animation, and the finish button closes the activity.
 */
package dif.instantgames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class activitySetUpProfile extends AppCompatActivity {

    private ImageView avatarView, bgView, chngAvatarBtn, chngBgBtn;
    private TextView name;
    private Button finishbtn;

    /**
     * Set in load. userRef points at the signed-in user's node under Users, keyed by uid.
     */
    FirebaseUser firebaseUser;
    DatabaseReference userRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_profile);

        name = findViewById(R.id.setup_username);
        avatarView = findViewById(R.id.setup_avatar_view);
        bgView = findViewById(R.id.setup_bg_view);
        chngAvatarBtn = findViewById(R.id.avatar_chng_btn);
        chngBgBtn = findViewById(R.id.bg_chng_btn);
        finishbtn = findViewById(R.id.finish_btn);

        chngAvatarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(activitySetUpProfile.this, R.anim.onpress_animation));
            }
        });

        chngBgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(activitySetUpProfile.this, R.anim.onpress_animation));
            }
        });

        finishbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after all views are bound, because load sets the name text and its callbacks draw
        // into bgView and avatarView.
        load();
    }

    public void load(){

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Needs a signed-in user, since the uid is read from getCurrentUser() directly.
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        Random random = new Random();

        // Generate a random int # b/w 1 - 30 and assign it as background
        Integer bg = random.nextInt(30) + 1;
        // The same number is stored as backgroundImageId and, as text, used as the lookup key. For
        // example, nextInt returning 6 gives bg 7 and key "7".
        userRef.child("backgroundImageId").setValue(bg);
        loadBg(bg.toString());

        // Generate a random int # b/w 1 - 10 and assign it as avatar
        Integer ava = random.nextInt(10) + 1;
        // nextInt(10) yields 0 to 9, so the +1 shifts this to 1 to 10. The same number is saved
        // and also used as the Avatars key.
        userRef.child("avatarId").setValue(ava);
        loadAvatar(ava.toString());

        name.setText(firebaseUser!=null ? firebaseUser.getDisplayName() : null);

        // Giving 0 reputation
        userRef.child("reputation").setValue(0);

    }

    /**
     * Reads Background Images/<id> once and treats the value's text as an image URL that Picasso
     * loads asynchronously into bgView. If the read is cancelled, the view is left as it was.
     */
    public void loadBg(String id){
        FirebaseDatabase.getInstance().getReference().child("Background Images")
                .child(id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        String url = dataSnapshot.getValue().toString();
                        Picasso.get().load(url).into(bgView);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Same single read as loadBg, but under Avatars, with the URL drawn into avatarView.
     */
    public void loadAvatar(String id){
        FirebaseDatabase.getInstance().getReference().child("Avatars")
                .child(id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        String url = dataSnapshot.getValue().toString();
                        Picasso.get().load(url).into(avatarView);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
