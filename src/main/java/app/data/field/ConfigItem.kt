package app.data.field

/** Common type of every element read from a device description (pages, variables, rules...). */
interface ConfigItem
