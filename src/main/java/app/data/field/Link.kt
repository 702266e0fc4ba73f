/*
 * Config item that points at one Rule, or none.
 */
package app.data.field

class Link : ConfigItem {
    var target: Rule? = null
}
