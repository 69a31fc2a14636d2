package com.briredor.cyclingworkout.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredor.cyclingworkout.R;
import com.briredor.cyclingworkout.SongList;

import java.util.List;

/**
 * Rows of the device songs, each with its name, album, artwork and a check box bound to the
 * song's selected flag. Unticking a song also unticks SongList's select-all box.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongHolder> {
	private final List<PojoSong> songs;
	Typeface typeface;

	public SongsAdapter(Context context, List<PojoSong> songs) {
		this.songs = songs;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular.ttf");
	}

	public static class SongHolder extends RecyclerView.ViewHolder {
		CheckBox checkbox;
		TextView songname, songalbum;
		ImageView songart;

		SongHolder(View view) {
			super(view);
			checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			songname = (TextView) view.findViewById(R.id.songname);
			songalbum = (TextView) view.findViewById(R.id.songalbum);
			songart = (ImageView) view.findViewById(R.id.songart);
		}
	}

	@Override
	public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.song_row, parent, false);
		SongHolder holder = new SongHolder(view);
		holder.songname.setTypeface(typeface);
		holder.songalbum.setTypeface(typeface);
		return holder;
	}

	@Override
	public void onBindViewHolder(final SongHolder holder, int position) {
		final PojoSong song = songs.get(position);
		holder.songname.setText(song.getSongName());
		holder.songalbum.setText(song.getSongAlbum());
		// A song without artwork shows no picture.
		if (song.getSongImage() != null) {
			holder.songart.setImageBitmap(song.getSongImage());
		} else {
			holder.songart.setImageDrawable(null);
		}
		holder.checkbox.setChecked(song.isSelected());
		// A click listener, not a checked-change one, so rebinding a recycled row changes nothing.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				song.setSelected(holder.checkbox.isChecked());
				if (!song.isSelected()) {
					SongList.Uncheck();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return songs.size();
	}
}
