package report.ekip

import app.device.model.NamedItem

/**
 * Простое событие для репорта об Ekip
 * @property variableName Переменная для данного события
 * @property value Значение переменной
 * @property protectionTypes Типы защит, которым отвечает событие
 */
data class ReportEkipSimpleVariable(private val variableName: String = "", override val value: String = "", private val protectionTypes: String = "") : NamedItem
{

    // NamedItem's parameters slot carries the protection types here. Every field defaults to an
    // empty string, so a no-argument instance is valid.
    override val parameters: String
        get() = protectionTypes

    override val description: String
        get() = variableName

}
