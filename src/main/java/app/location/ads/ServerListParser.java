/*
 * Builds the location list model from a server JSON document. parseCountries reads the array under
 * a given type key into CountryMode objects, each holding CityMode entries built by parseCity, and
 * drops cities and countries whose tags are filtered out. The "special" type is read differently:
 * it is an array of groups, and each key in a group becomes one special country made from every
 * entry under that key. Each city is marked selected during parsing by comparing it with the
 * static selectedCountry, selectedCity and selectedTag, so loadSelected must run first for the
 * marks to match the stored choice. createSmartCountry builds the separate SMART entry, whose
 * single city carries the smart flag.
 */
package app.location.ads;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.base.APP;
import com.proxy.flash.vpn.location.item.CountryMode;
import com.proxy.flash.vpn.location.item.CountryMode.CityMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.delegate.ApiEndpoints;
import app.config2.ProfileConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerListParser {
    /**
     * Shared instance; the parse methods call parseTags through it.
     */
    public static final ServerListParser INSTANCE = new ServerListParser();
    /**
     * Selection parts compared by isSelectedCity. They are static, so every parse after
     * loadSelected sees the same values until it runs again.
     */
    public static String selectedCity = "";
    /**
     * Set to SMART when no usable stored selection exists; createSmartCountry marks its entry
     * selected only in that case.
     */
    public static String selectedCountry = "";
    public static String selectedTag = "";

    @NotNull
    public final CountryMode createSmartCountry() {
        CountryMode countryMode = new CountryMode();
        String countryName = APP.getContext().getString(R.string.smart_location);
        Intrinsics.checkExpressionValueIsNotNull(countryName, "APP.context.getString(R.string.smart_location)");
        countryMode.setCountryName(countryName);
        countryMode.setCountryCode("SMART");
        countryMode.setSpecial(true);
        countryMode.setBelongType("special");
        // The city takes the same localized name and is flagged smart and special; no uuid, IP
        // list or tag is set on it here.
        CityMode cityMode = new CityMode();
        String cityName = APP.getContext().getString(R.string.smart_location);
        Intrinsics.checkExpressionValueIsNotNull(cityName, "APP.context.getString(R.string.smart_location)");
        cityMode.setCityName(cityName);
        cityMode.setSmart(true);
        cityMode.setSpecial(true);
        countryMode.setOnlyOneCity(cityMode);
        countryMode.setSelected(Intrinsics.areEqual("SMART", selectedCountry));
        return countryMode;
    }

    /**
     * A city matches only when parent code, city name and tag all equal the stored parts. For
     * special cities this runs after the parent code becomes the group code and the name gains its
     * "entry - city" prefix.
     */
    public final boolean isSelectedCity(CityMode cityMode) {
        return Intrinsics.areEqual(cityMode.getParentCode(), selectedCountry) && Intrinsics.areEqual(cityMode.getCityName(), selectedCity) && Intrinsics.areEqual(cityMode.getTag(), selectedTag);
    }

    @NotNull
    public final ArrayList<CountryMode> parseCountries(@NotNull String type, @NotNull String jsonString, boolean filterLimit, boolean filterFree) {
        try {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            JSONObject root = new JSONObject(jsonString);
            // Special layout: root[type] is an array of objects shaped like {"game": [entry,
            // ...]}, and each key becomes one country.
            if (Intrinsics.areEqual(type, "special")) {
                JSONArray groups = root.optJSONArray(type);
                if (groups == null) {
                    return new ArrayList<>();
                }
                int groupCount = groups.length();
                ArrayList<CountryMode> result = new ArrayList<>();
                int groupIndex = 0;
                while (groupIndex < groupCount) {
                    Object item = groups.get(groupIndex);
                    // Items that are not objects become null and are skipped.
                    if (!(item instanceof JSONObject)) {
                        item = null;
                    }
                    JSONObject group = (JSONObject) item;
                    if (group != null) {
                        // Each key of the group object is handled in turn, in the order
                        // JSONObject.names returns them.
                        JSONArray names = group.names();
                        if (names != null) {
                            int nameCount = names.length();
                            int nameIndex = 0;
                            while (nameIndex < nameCount) {
                                String name = names.optString(nameIndex);
                                Intrinsics.checkExpressionValueIsNotNull(name, "name");
                                // Each key's value must be an array; any other value makes
                                // optJSONArray return null, and the Kotlin check then throws.
                                JSONArray entries = group.optJSONArray(name);
                                Intrinsics.checkExpressionValueIsNotNull(entries, "json.optJSONArray(name)");
                                // One special country per key, collecting cities and tags from
                                // every entry under it.
                                CountryMode countryMode = new CountryMode();
                                countryMode.setSpecial(true);
                                ArrayList cities = new ArrayList();
                                int entryCount = entries.length();
                                int entryIndex = 0;
                                while (entryIndex < entryCount) {
                                    JSONObject entry = entries.optJSONObject(entryIndex);
                                    // Entries without a cities array add neither cities nor tags,
                                    // and do not set the country code.
                                    if (entry != null) {
                                        JSONArray cityArray = entry.optJSONArray("cities");
                                        if (cityArray != null) {
                                            Locale locale = Locale.ENGLISH;
                                            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
                                            // Lower-casing with Locale.ENGLISH keeps the
                                            // comparison stable in locales such as Turkish, where
                                            // "I" lower-cases differently.
                                            String lowerCase = name.toLowerCase(locale);
                                            Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                                            // 3165170 is "game".hashCode(), 112202875 is "video".hashCode()
                                            int hashCode = lowerCase.hashCode();
                                            // Mapping: "Game" in any case becomes GAME, "Video" in
                                            // any case becomes MUSIC, and any other key is kept as
                                            // written, so "Stream" stays "Stream".
                                            if (hashCode != 3165170) {
                                                if (hashCode == 112202875 && lowerCase.equals("video")) {
                                                    countryMode.setCountryCode("MUSIC");
                                                } else {
                                                    countryMode.setCountryCode(name);
                                                }
                                            } else if (lowerCase.equals("game")) {
                                                countryMode.setCountryCode("GAME");
                                            } else {
                                                countryMode.setCountryCode(name);
                                            }
                                            // The display name is looked up through ApiEndpoints
                                            // from the final code, not from the raw key.
                                            countryMode.setCountryName(ApiEndpoints.instance.getCountryName(APP.getContext(), countryMode.getCountryCode()));
                                            String entryName = entry.optString("name");
                                            JSONArray entryTags = entry.optJSONArray("tags");
                                            // The entry's country_code, not the group key, becomes
                                            // each city's own country code.
                                            String countryCode = entry.optString("country_code");
                                            int cityCount = cityArray.length();
                                            int cityIndex = 0;
                                            while (cityIndex < cityCount) {
                                                JSONObject cityObject = cityArray.optJSONObject(cityIndex);
                                                if (cityObject != null) {
                                                    CityMode city = parseCity(cityObject);
                                                    // Filtered cities are dropped before any field is
                                                    // set, so they never count toward selection.
                                                    if (!shouldSkipTag(filterLimit, filterFree, city.getTag())) {
                                                        city.setParentCode(countryMode.getCountryCode());
                                                        // The plain city name moves into countryName and the
                                                        // shown name becomes "entry - city"; entry "Gaming"
                                                        // with city "Tokyo" gives "Gaming - Tokyo".
                                                        city.setCountryName(city.getCityName());
                                                        StringBuilder sb = new StringBuilder();
                                                        sb.append(entryName);
                                                        sb.append(" - ");
                                                        sb.append(city.getCityName());
                                                        city.setCityName(sb.toString());
                                                        city.setBelongType(type);
                                                        city.setSpecial(true);
                                                        Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                                                        city.setCountryCode(countryCode);
                                                        cities.add(city);
                                                        boolean selected = isSelectedCity(city);
                                                        // The country stays selected once any city matches;
                                                        // later cities that do not match cannot clear it.
                                                        countryMode.setSelected(selected || countryMode.isSelected());
                                                        city.setSelected(selected);
                                                    }
                                                }
                                                cityIndex++;
                                            }
                                            // Entry tags accumulate on the country, so two entries
                                            // each tagged [free] leave it with [free, free].
                                            if (entryTags != null) {
                                                ArrayList<String> tagList = INSTANCE.parseTags(entryTags);
                                                // ArrayList.remove drops only the first "limit", so
                                                // [limit, premium] becomes [premium].
                                                if (filterLimit) {
                                                    tagList.remove("limit");
                                                }
                                                if (filterFree) {
                                                    tagList.remove("limit");
                                                }
                                                // The first entry's list becomes the country's tag
                                                // list, and later entries are appended to it.
                                                if (countryMode.getTags() == null) {
                                                    countryMode.setTags(tagList);
                                                } else {
                                                    ArrayList tags = countryMode.getTags();
                                                    if (tags != null) {
                                                        tags.addAll(tagList);
                                                    } else {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    entryIndex++;
                                }
                                countryMode.setCityList(cities);
                                List cityList = countryMode.getCityList();
                                // A null city list counts as empty.
                                boolean isEmpty = cityList != null ? cityList.isEmpty() : true;
                                // A country whose entries carried no tags has null tags, and
                                // shouldSkipTags drops it whatever the filter flags are.
                                if (!shouldSkipTags(filterLimit, filterFree, countryMode.getTags()) && !isEmpty) {
                                    result.add(countryMode);
                                }
                                nameIndex++;
                            }
                        }
                    }
                    groupIndex++;
                }
                return result;
            }
            // Regular layout: root[type] is an array of country objects, each with its own cities.
            JSONArray countryArray = root.optJSONArray(type);
            if (countryArray == null) {
                return new ArrayList<>();
            }
            ArrayList<CountryMode> countries = new ArrayList<>();
            int countryCount = countryArray.length();
            int countryIndex = 0;
            while (countryIndex < countryCount) {
                // Items that are not objects give null here and are skipped.
                JSONObject countryObject = countryArray.optJSONObject(countryIndex);
                if (countryObject != null) {
                    CountryMode countryMode = new CountryMode();
                    countryMode.setBelongType(type);
                    String countryCode = countryObject.optString("country_code");
                    String countryName = countryObject.optString("name");
                    String preIcon = countryObject.optString("pre_img");
                    String postIcon = countryObject.optString("post_img");
                    JSONArray tagArray = countryObject.optJSONArray("tags");
                    JSONArray cityArray = countryObject.optJSONArray("cities");
                    // A country without a cities array is skipped entirely, even if it has tags.
                    if (cityArray != null) {
                        ArrayList cities = new ArrayList();
                        int cityCount = cityArray.length();
                        for (int cityIndex = 0; cityIndex < cityCount; cityIndex++) {
                            JSONObject cityObject = cityArray.optJSONObject(cityIndex);
                            if (cityObject != null) {
                                CityMode city = parseCity(cityObject);
                                if (!shouldSkipTag(filterLimit, filterFree, city.getTag())) {
                                    // Regular cities keep their own name and take the country's
                                    // name, code and parent code.
                                    Intrinsics.checkExpressionValueIsNotNull(countryName, "countryName");
                                    city.setCountryName(countryName);
                                    city.setBelongType(type);
                                    city.setSpecial(false);
                                    Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                                    city.setCountryCode(countryCode);
                                    city.setParentCode(countryCode);
                                    // A stored "US^Dallas^free" matches the city named Dallas,
                                    // tagged free, under country code US.
                                    boolean selected = isSelectedCity(city);
                                    countryMode.setSelected(selected || countryMode.isSelected());
                                    city.setSelected(selected);
                                    cities.add(city);
                                }
                            }
                        }
                        Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                        countryMode.setCountryCode(countryCode);
                        Intrinsics.checkExpressionValueIsNotNull(countryName, "countryName");
                        countryMode.setCountryName(countryName);
                        Intrinsics.checkExpressionValueIsNotNull(preIcon, "preIcon");
                        countryMode.setPreIconUrl(preIcon);
                        Intrinsics.checkExpressionValueIsNotNull(postIcon, "postIcon");
                        countryMode.setPostIconUrl(postIcon);
                        countryMode.setCityList(cities);
                        countryMode.setSpecial(false);
                        // Only a single surviving city becomes the only-one city, so a country
                        // whose other cities were filtered out can still be chosen with one tap.
                        if (cities.size() == 1) {
                            countryMode.setOnlyOneCity((CityMode) cities.get(0));
                        }
                        if (tagArray != null) {
                            ArrayList<String> tagList = INSTANCE.parseTags(tagArray);
                            // With filterLimit, one "limit" entry is removed from the country's
                            // tags before they are stored.
                            if (filterLimit) {
                                tagList.remove("limit");
                            }
                            if (filterFree) {
                                tagList.remove("limit");
                            }
                            countryMode.setTags(tagList);
                        }
                        // Countries with no tags array, with tags rejected by shouldSkipTags, or
                        // with no cities left are not added.
                        if (!shouldSkipTags(filterLimit, filterFree, countryMode.getTags()) && (!cities.isEmpty())) {
                            countries.add(countryMode);
                        }
                    }
                }
                countryIndex++;
            }
            return countries;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * With both filters off every city is kept. With either on, an empty tag is skipped, as are
     * "free" under filterFree and "limit" under filterLimit; with only filterFree set, tag "limit"
     * returns false.
     */
    public final boolean shouldSkipTag(boolean filterLimit, boolean filterFree, String tag) {
        boolean skip = false;
        if (filterLimit || filterFree) {
            if ((tag.length() == 0 ? 1 : 0) != 0) {
                return true;
            }
            if ((filterFree && Intrinsics.areEqual(tag, "free")) || (filterLimit && Intrinsics.areEqual(tag, "limit"))) {
                skip = true;
            }
            return skip;
        }
        return false;
    }

    /**
     * Null tags always mean skip. Otherwise a list is skipped only when it holds exactly one tag
     * that matches an active filter, so [free, premium] is kept even under filterFree.
     */
    public final boolean shouldSkipTags(boolean filterLimit, boolean filterFree, ArrayList<String> tags) {
        if (tags == null) {
            return true;
        }
        if (filterLimit && tags.size() == 1) {
            Object first = tags.get(0);
            if (Intrinsics.areEqual((String) first, "limit")) {
                return true;
            }
        }
        if (!filterFree || tags.size() != 1) {
            return false;
        }
        Object first = tags.get(0);
        return Intrinsics.areEqual((String) first, "free");
    }

    /**
     * Copies uuid, name, origin_name (as the action name) and both icon URLs; org.json's optString
     * gives an empty string for any missing key.
     */
    public final CityMode parseCity(JSONObject cityObject) {
        CityMode cityMode = new CityMode();
        JSONArray ipArray = cityObject.optJSONArray("ip");
        JSONArray tagArray = cityObject.optJSONArray("tags");
        String uuid = cityObject.optString("uuid");
        Intrinsics.checkExpressionValueIsNotNull(uuid, "cityObject.optString(\"uuid\")");
        cityMode.setUuid(uuid);
        String name = cityObject.optString("name");
        Intrinsics.checkExpressionValueIsNotNull(name, "cityObject.optString(\"name\")");
        cityMode.setCityName(name);
        String originName = cityObject.optString("origin_name");
        Intrinsics.checkExpressionValueIsNotNull(originName, "cityObject.optString(\"origin_name\")");
        cityMode.setActionName(originName);
        String preIcon = cityObject.optString("pre_img");
        Intrinsics.checkExpressionValueIsNotNull(preIcon, "cityObject.optString(\"pre_img\")");
        cityMode.setPreIconUrl(preIcon);
        String postIcon = cityObject.optString("post_img");
        Intrinsics.checkExpressionValueIsNotNull(postIcon, "cityObject.optString(\"post_img\")");
        cityMode.setPostIconUrl(postIcon);
        // Without an ip array, no IP list is set on the city.
        if (ipArray != null) {
            ArrayList ipList = new ArrayList();
            int length = ipArray.length();
            // optString turns non-string items into text, so a number 1 becomes "1".
            for (int i = 0; i < length; i++) {
                ipList.add(ipArray.optString(i));
            }
            cityMode.setIpList(ipList);
        }
        if (tagArray != null) {
            ArrayList tags = INSTANCE.parseTags(tagArray);
            // A single tag is used as it is, and zero or several collapse to "premium": [free]
            // gives free, [free, limit] gives premium. With no tags array the tag is not set.
            cityMode.setTag(tags.size() == 1 ? (String) tags.get(0) : "premium");
        }
        return cityMode;
    }

    /**
     * Keeps every item in its original order as its string form, duplicates included.
     */
    public final ArrayList<String> parseTags(JSONArray array) {
        ArrayList<String> tags = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            tags.add(array.optString(i));
        }
        return tags;
    }

    /**
     * Loads the selection parts from ProfileConfig before parsing. A stored "US^Dallas^free" sets
     * country US, city Dallas and tag free.
     */
    public final void loadSelected() {
        String currentProfileCity = ProfileConfig.getInstance().getCurrentProfileCity();
        ProfileConfig store = ProfileConfig.getInstance();
        List parts = null;
        String selectedServer = store.getString("current_selected_server", null);
        if (selectedServer != null) {
            // Splits on the literal "^" with no limit, so "A^B" gives two parts and lands in the
            // else branch below.
            parts = StringsKt.split(selectedServer, new String[]{"^"}, false, 0);
        }
        // The profile city is checked only for null, and its value is not used. In the SMART and
        // else branches, city and tag keep whatever they held before.
        if (currentProfileCity == null || parts == null || parts.isEmpty()) {
            selectedCountry = "SMART";
        } else if (parts.size() == 3) {
            selectedCountry = (String) parts.get(0);
            selectedCity = (String) parts.get(1);
            selectedTag = (String) parts.get(2);
        } else {
            selectedCountry = "";
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked after erasure, so the original exception propagates as it is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
