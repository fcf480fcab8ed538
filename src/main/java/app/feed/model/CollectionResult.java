/*
 * Carries a total count and a list of cards read from the JSON key collList. The list starts
 * empty, so a missing key leaves it non-null.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CollectionResult  {

    public int total;
    @SerializedName("collList")
    public List<CardInfo> collList = new ArrayList<>();

}
