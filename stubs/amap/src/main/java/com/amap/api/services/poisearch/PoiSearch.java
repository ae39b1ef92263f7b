/*
 * Plain stand-in (a web service) for PoiSearch of the AMap search SDK, written from the app's
 * callers: new PoiSearch(context, new PoiSearch.Query(keyword, type, city)) with setPageSize /
 * setPageNum, setBound(new PoiSearch.SearchBound(center, radiusMetres)), setOnPoiSearchListener,
 * searchPOIAsyn(). It searches the small place list shipped beside it (places.tsv in this
 * package) instead of AMap's servers: places whose name or address holds the keyword, whose type
 * holds the type and whose city or district matches the city (each only when given), within the
 * bound's radius, nearest to its centre first. Pages count from 0. The listener gets the page on
 * the main thread with code 1000 (success), an empty list when nothing matches.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static List<Place> places;

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        final List<PoiItem> found = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (Place p : places()) {
            PoiItem item = p.item;
            if (!query.query.isEmpty() && !item.getTitle().contains(query.query) && !item.getSnippet().contains(query.query)) {
                continue;
            }
            if (!query.category.isEmpty() && !p.type.contains(query.category)) {
                continue;
            }
            if (!query.city.isEmpty() && !item.getCityName().contains(query.city) && !query.city.contains(item.getCityName())
                    && !item.getAdName().contains(query.city)) {
                continue;
            }
            double d = bound == null ? 0D : distance(bound.center, item.getLatLonPoint());
            if (bound != null && d > bound.radiusInMeters) {
                continue;
            }
            found.add(item);
            distances.add(d);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            order.add(i);
        }
        // Nearest first (a stable sort, so without a bound the file's order stays).
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        ArrayList<PoiItem> page = new ArrayList<>();
        int size = Math.max(query.pageSize, 1);
        int from = Math.max(query.pageNum, 0) * size;
        for (int i = from; i < order.size() && i < from + size; i++) {
            page.add(found.get(order.get(i)));
        }
        return page;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000D * Math.asin(Math.min(1D, Math.sqrt(h)));
    }

    /** One line of places.tsv: name, latitude, longitude, province, city, district, address, type. */
    private static class Place {
        final PoiItem item;
        final String type;

        Place(PoiItem item, String type) {
            this.item = item;
            this.type = type;
        }
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("places.tsv is missing beside PoiSearch");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
                    list.add(new Place(new PoiItem(f[0], point, f[3], f[4], f[5], f[6]), f[7]));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.tsv", e);
            }
            places = list;
        }
        return places;
    }
}
