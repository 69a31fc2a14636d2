/*
 * Keeps a list of PojoSelected as one JSON string, made by Gson, under the key Product_Favorite in
 * the private preferences file PRODUCT_APP. Every change reads the whole list, edits it in memory
 * and writes it all back.
 */
package com.briredor.cyclingworkout;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.briredor.cyclingworkout.Adapter.PojoSelected;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

    public static final String PREFS_NAME = "PRODUCT_APP";
    public static final String FAVORITES = "Product_Favorite";

    public void saveFavorites(Context context, List<PojoSelected> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void addFavorite(Context context, PojoSelected product) {
        List<PojoSelected> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<PojoSelected>();
        // There is no duplicate check, so adding the same item twice stores it twice.
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, PojoSelected product) {
        ArrayList<PojoSelected> favorites = getFavorites(context);
        // With nothing stored there is nothing to remove, and nothing is written.
        if (favorites != null) {
            favorites.remove(product);
            saveFavorites(context, favorites);
        }
    }


    public ArrayList<PojoSelected> getFavorites(Context context) {
        SharedPreferences settings;
        List<PojoSelected> favorites = null;

        settings =  context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // Returns null, not an empty list, when the key has never been written. Callers such as
        // addFavorite check for that.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            PojoSelected[] favoriteItems = gson.fromJson(jsonFavorites,
                    PojoSelected[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed size, so copying it into an ArrayList is what lets callers
            // add and remove.
            favorites = new ArrayList<PojoSelected>(favorites);
        } else
            return null;

        return (ArrayList<PojoSelected>) favorites;
    }
}
