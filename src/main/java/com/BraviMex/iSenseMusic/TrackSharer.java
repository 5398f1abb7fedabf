/*
 * Turns a list of MediaStore audio ids into file paths and starts the system share flow for them.
 * shareTracks builds a single IN selection from the ids and queries the shared
 * DisplayConfig.contentResolver for each row's DATA path. It then sends one file with ACTION_SEND,
 * or several with ACTION_SEND_MULTIPLE. Paths whose files are missing are dropped, and nothing
 * starts when none remain.
 */
package com.BraviMex.iSenseMusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class TrackSharer
{
	public TrackSharer() {}

	/**
	 * ids must not be empty. With an empty list, lastIdIndex is -1 and ids.get throws.
	 */
	public void shareTracks(Context context, ArrayList<Integer> ids)
	{
		int lastIdIndex = ids.size() - 1;
		// For ids 3, 7 and 9 the loop appends "3,7," and the last id closes the list, giving _id
		// IN (3,7,9).
		String selection = MediaStore.Audio.Media._ID + " IN (";
        for(int q = 0; q < lastIdIndex; q++)
            selection = selection + String.valueOf(ids.get(q)) + ",";
        selection += String.valueOf(ids.get(lastIdIndex)) + ")";

        Cursor cursor = DisplayConfig.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, selection, null, null);

        int count = cursor.getCount();
        if(count == 0)
        {
            cursor.close();
            return;
        }

        int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

        cursor.moveToFirst();

        ArrayList<String> trackPaths = new ArrayList<String>();

        for(int i = 0; i < count; i++)
        {
            trackPaths.add(cursor.getString(dataColumnIndex));
            cursor.moveToNext();
        }
		cursor.close();

		if(trackPaths.size() == 0)
			return;

		Intent intent = new Intent();
		intent.setType("*/*");

		// A single existing file goes out as one EXTRA_STREAM uri, and a single missing file sends
		// nothing.
		if(trackPaths.size() == 1)
		{
			intent.setAction(Intent.ACTION_SEND);
			File file = new File(trackPaths.get(0));
			if(file.exists())
			{
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				context.startActivity(intent);
			}
		}
		else
		{
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for(int q = 0; q < trackPaths.size(); q++)
			{
				File file = new File(trackPaths.get(q));
				if(file.exists())
					uris.add(Uri.fromFile(file));
			}

			if(uris.size() > 0)
			{
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				context.startActivity(intent);
			}
		}
	}
}
