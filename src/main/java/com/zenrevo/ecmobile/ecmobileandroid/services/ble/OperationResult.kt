/*
 * A mutable result: a code plus two optional integers, which the one-argument constructor leaves
 * null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

class OperationResult {
    constructor( resultCode:Int){
        code = resultCode
    }
    constructor( resultCode:Int, value1:Int?, value2:Int?){
        code = resultCode
        first = value1
        second = value2
    }

    var code:Int = 0
    var first: Int? = null
    var second: Int? = null
}
