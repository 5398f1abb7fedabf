/*
 * Screen for clearing three kinds of stored app data: saved preferences, the themes database file
 * and the rows of the ratings table. onCreate checks each store and disables the button of any
 * store that looks empty. It then wires the buttons to showDialog with ids 0, 1 and 2.
 * onCreateDialog builds a yes/no confirmation for each id, and the yes handler clears that store
 * and disables its button. The ratingsHelper field is set in onCreate and reused by the ratings
 * dialog, so both steps share one helper object.
 */
package com.BraviMex.iSenseMusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ManageSpaceActivity extends Activity {
    /**
     * Holds the activity itself; the dialog builders and the database calls use it as their
     * Context.
     */
    Context context;
    Resources resources;
    /**
     * Ratings store shared by the count check in onCreate and the delete in dialog 2; each use
     * opens it and closes it again.
     */
    MediaIdStore ratingsHelper;
    
    Button settingsButton;
    Button themesButton;
    Button ratingsButton;
    
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.managespace);
        this.context = this;
        this.resources = getResources();
        boolean enableButton;
        
        settingsButton = (Button) this.findViewById(R.id.clearSettings);
        themesButton = (Button) this.findViewById(R.id.clearThemes);
        ratingsButton = (Button) this.findViewById(R.id.clearRatings);
        
        //Check preferences
        SharedPreferences prefs = getSharedPreferences(DisplayConfig.prefsName, 0);
        // The settings button stays enabled only when the preferences file holds createdKey.
        // Without that key the screen treats the settings as having nothing to clear.
        enableButton = prefs.contains(DisplayConfig.createdKey);
        if(enableButton == false)
            settingsButton.setEnabled(false);
        
        //Check DBs
        try{
            // Reused as the themes flag and set only by a name match below. Any exception from
            // here on jumps to the empty catch, which skips the later checks and leaves their
            // buttons enabled.
            enableButton = false;
            
            //Check themes database
            String[] dbList = context.databaseList();
            // Linear scan of the database file names this app owns; several matches just set the
            // flag again.
            for(int i=0; i<dbList.length; i++){
                if(DatabaseHelper.databaseFileName.equals(dbList[i]) == true){
                    enableButton = true;
                }
            }
            if(enableButton == false)
                themesButton.setEnabled(false);
            
            //Check ratings database
            ratingsHelper = new MediaIdStore(context);
            // The helper is opened only for this count and is closed again right after.
            ratingsHelper.openDatabase();
            // A count(*) query returns a single row with a single column, so moveToFirst then
            // getInt(0) reads the number of rows.
            Cursor c = ratingsHelper.database.query(ratingsHelper.tableName, new String[] {"count(*)"}, null, null, null, null, null);
            c.moveToFirst();
            // A table with zero rows has nothing to clear, so that button is disabled.
            if(c.getInt(0) == 0){
                ratingsButton.setEnabled(false);
            }
            c.close();
            ratingsHelper.closeDatabase();
        }
        catch(Exception e){
            //Do nothing
        }
        
        
        
        //Add listeners
        settingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The ids 0, 1 and 2 passed here must match the cases in onCreateDialog. Android
                // creates a managed dialog through onCreateDialog the first time its id is shown.
                showDialog(0);
            }
        });
        
        themesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showDialog(1);
            }
        });
        
        ratingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showDialog(2);
            }
        });
    }
    
    @Override
    protected Dialog onCreateDialog(int id){
        Dialog result;
        AlertDialog.Builder builder;
        
        switch(id){
        case 0:
            builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.clearsettings)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Clear all preferences
                    SharedPreferences prefs = getSharedPreferences(DisplayConfig.prefsName, 0);
                    // clear removes every key in this preferences file, createdKey included, so
                    // onCreate will disable this button on the next visit as well.
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.clear();
                    // commit writes the change before the button is disabled.
                    prefsEditor.commit();
                    
                    //Disable button
                    settingsButton.setEnabled(false);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Do nothing
                    return;
                }
            });
            
            result = builder.create();
            break;
            
        case 1:
            builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.clearthemes)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Clear themes database
                    if(context.deleteDatabase(DatabaseHelper.databaseFileName) == true){
                        themesButton.setEnabled(false);
                    }
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Do nothing
                    return;
                }
            });
            
            result = builder.create();
            break;
            
        case 2:
            builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.clearratings)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Clear ratings database
                    ratingsHelper.openDatabase();
                    ratingsHelper.database.delete(ratingsHelper.tableName, null, null);
                    ratingsHelper.closeDatabase();
                    ratingsButton.setEnabled(false);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    //Do nothing
                    return;
                }
            });
            
            result = builder.create();
            break;
            
            
        default:
            // Any other id falls back to Activity's default handling.
            result = super.onCreateDialog(id);
        }
        
        return result;
    }
}
