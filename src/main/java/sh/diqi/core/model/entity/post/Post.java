/*
 * Builds Post values from parsed maps. The single parse reads title, images and price through
 * ParseUtil. The list form runs each map through it and keeps only non-null results.
 */
package sh.diqi.core.model.entity.post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * A post, as GET posts lists it, handed to PostActivity whole.
 */
public class Post implements Serializable {

    private String title;
    private List<String> images;
    private double price;

    /**
     * A null map gives null rather than an empty post, which lets the list form skip it.
     */
    public static Post parse(Map map) {
        Post post = null;
        if (map != null) {
            post = new Post();
            post.title = ParseUtil.parseString(map, "title");
            // A post without images gets an empty list, never null.
            List<String> images = ParseUtil.parseStringList(map, "images");
            post.images = images != null ? images : new ArrayList<String>();
            post.price = ParseUtil.parseDouble(map, "price");
        }
        return post;
    }

    public static List<Post> parse(List<Map> mapList) {
        List<Post> postList = new ArrayList<>();
        // Null entries are dropped, so three maps with one null give two posts.
        for (Map map : mapList) {
            Post post = parse(map);
            if (post != null) {
                postList.add(post);
            }
        }
        return postList;
    }

    /**
     * Private, so posts come only from parse.
     */
    private Post() {
    }


    public String getTitle() {
        return title;
    }

    public List<String> getImageList() {
        return images;
    }

    public double getPrice() {
        return price;
    }
}
