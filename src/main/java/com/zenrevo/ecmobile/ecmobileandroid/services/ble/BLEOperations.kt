/*
 * Declares the BLE operations a service offers: writing one or several field definitions, reading
 * definitions, discovering a Job's service and applying Rule2 configs. Writes and discovery return
 * an OperationResult; reads and config application return a Boolean.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Rule2

interface BLEOperations {
    fun writeSingle(def: FieldDefinition, listen: Boolean, userAction: Boolean):OperationResult
    fun writeAll( source: Collection<FieldDefinition>,applySystemParams:Boolean,skipProcessing: Boolean):OperationResult
    fun readAll(definitions: Collection<FieldDefinition>, skipProcessing: Boolean): Boolean
    fun discoverService(device: Job, startReadAfter: Boolean):OperationResult
    fun applyConfigs(configs: Collection<Rule2>, apply2: Boolean): Boolean

}
