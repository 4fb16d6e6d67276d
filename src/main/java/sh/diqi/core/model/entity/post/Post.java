package sh.diqi.core.model.entity.post;

import java.io.Serializable;

/**
 * A post, handed to PostActivity whole.
 */
public class Post implements Serializable {
}
