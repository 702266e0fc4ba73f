/*
 * Holds a fixed set of options plus an entry identity that is either a numeric id or a tag. The
 * tag constructor stores TagCodec.encode(tag).hashCode() in maxEntries and keeps the tag, so
 * equals and hashCode see both. Builder gathers values with chained setters, and build picks the
 * constructor according to whether a tag was set.
 */
package settings

/**
 * Settings keyed either by an entry id or by a tag whose encoded form's hash serves as that id.
 */
class ViewSettings {
    val secure: Boolean
    val retained: Boolean
    /**
     * Holds the entry id: either the id passed in or the hash of the encoded tag.
     */
    val maxEntries: Int
    val logging: Boolean
    val compressed: Boolean
    val minSize: Int
    val maxSize: Int
    val ttl: Int
    val priority: Int

    /**
     * Set only by the tag constructor and null otherwise, so a tag-built and an id-built instance
     * with the same maxEntries still differ.
     */
    private var tagKey: String? = null

    constructor(
        secure: Boolean, retained: Boolean, maxEntries: Int,
        logging: Boolean, compressed: Boolean,
        minSize: Int, maxSize: Int, ttl: Int, priority: Int
    ) {
        this.secure = secure
        this.retained = retained
        this.maxEntries = maxEntries
        this.logging = logging
        this.compressed = compressed
        this.minSize = minSize
        this.maxSize = maxSize
        this.ttl = ttl
        this.priority = priority
    }

    /** Uses the hash of the encoded tag as the entry id; the tag itself participates in equals/hashCode. */
    constructor(
        secure: Boolean, retained: Boolean, tagKey: String,
        logging: Boolean, compressed: Boolean,
        minSize: Int, maxSize: Int, ttl: Int, priority: Int
    ) : this(
        secure, retained,
        TagCodec.encode(tagKey).hashCode(),
        logging, compressed, minSize, maxSize, ttl, priority
    ) {
        // Assigned after delegation because the primary constructor leaves tagKey null.
        this.tagKey = tagKey
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as ViewSettings
        // The tagKey term is a plain equality test that also holds when both are null.
        return secure == that.secure &&
            retained == that.retained &&
            maxEntries == that.maxEntries &&
            !(tagKey != that.tagKey) &&
            logging == that.logging &&
            compressed == that.compressed &&
            minSize == that.minSize &&
            maxSize == that.maxSize &&
            ttl == that.ttl &&
            priority == that.priority
    }

    /**
     * Combines the fields in the same order as equals with the usual multiplier 31, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = if (secure) 1 else 0
        result = 31 * result + if (retained) 1 else 0
        result = 31 * result + maxEntries
        result = 31 * result + (tagKey?.hashCode() ?: 0)
        result = 31 * result + if (logging) 1 else 0
        result = 31 * result + if (compressed) 1 else 0
        result = 31 * result + minSize
        result = 31 * result + maxSize
        result = 31 * result + ttl
        result = 31 * result + priority
        return result
    }

    /** Fluent builder for ViewSettings. */
    class Builder {
        private var secure = false
        private var retained = false
        private var compressed = false
        private var logging = false
        /**
         * -1 marks a value that was never set; build passes it through unchanged.
         */
        private var maxEntries = -1
        private var tagKey: String? = null
        private var minSize = -1
        private var maxSize = -1
        private var ttl = -1
        private var priority = -1

        fun setSecure(secure: Boolean): Builder { this.secure = secure; return this }
        fun setRetained(retained: Boolean): Builder { this.retained = retained; return this }

        /**
         * JvmOverloads adds a Java overload without compressed, which then defaults to false.
         */
        @JvmOverloads
        fun setEntryId(id: Int, logging: Boolean, compressed: Boolean = false): Builder {
            // Clearing tagKey lets the later call of setEntryId or setEntryTag decide which
            // constructor build uses.
            this.maxEntries = id; this.tagKey = null
            this.logging = logging; this.compressed = compressed
            return this
        }

        fun setEntryTag(tag: String, logging: Boolean, compressed: Boolean): Builder {
            // maxEntries is reset, though the tag constructor recomputes it from the tag anyway.
            this.tagKey = tag; this.maxEntries = -1
            this.logging = logging; this.compressed = compressed
            return this
        }

        fun setMinSize(minSize: Int): Builder { this.minSize = minSize; return this }
        fun setMaxSize(maxSize: Int): Builder { this.maxSize = maxSize; return this }
        fun setTtl(ttl: Int): Builder { this.ttl = ttl; return this }
        fun setPriority(priority: Int): Builder { this.priority = priority; return this }

        fun build(): ViewSettings {
            // A tag takes precedence; tagKey!! is needed because a mutable property is not
            // smart-cast.
            return if (tagKey != null)
                ViewSettings(secure, retained, tagKey!!, logging,
                    compressed, minSize, maxSize, ttl, priority)
            else
                ViewSettings(secure, retained, maxEntries, logging,
                    compressed, minSize, maxSize, ttl, priority)
        }
    }
}
