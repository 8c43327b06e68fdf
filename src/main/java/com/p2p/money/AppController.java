/*
 * Reads the Admin_user node of the Firebase database once at app start, with a single-value
 * listener that is not kept, and hands each child record, read as an Admin, to the SessionManager
 * so later code can get it from the session.
 */
package com.p2p.money;

import android.app.Application;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.models.Admin;
import com.p2p.money.utils.SessionManager;

public class AppController extends Application {

    SessionManager SM;

    @Override
    public void onCreate() {
        super.onCreate();

        SM = new SessionManager(this);
        FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A node with no children leaves the stored admin untouched; with several
                // children, setAdmin runs once per child in snapshot order.
                if (dataSnapshot.hasChildren()){
                    Log.e("data",dataSnapshot.toString());
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Log.e("data",ds.getValue(Admin.class).getMobile_number());
                        SM.setAdmin(ds.getValue(Admin.class));
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
