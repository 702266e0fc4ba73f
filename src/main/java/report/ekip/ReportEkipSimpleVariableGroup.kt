package report.ekip

import app.device.model.ItemGroup

/**
 * Группа простых событий для репорта об Ekip
 * @property variableGroupName Название группы переменных
 * @property bookmark Закладка для группы
 * @property protectionTypes Типы защит, которым отвечает группа событий
 * @property variableInfoCollection Коллекция переменных, входящих в группу
 */
data class ReportEkipSimpleVariableGroup
/**
 * Only bookmark is public and it sits outside the ItemGroup accessors. An omitted collection falls
 * back to an empty list.
 */
constructor(private val variableGroupName: String = "", val bookmark: String = "", private val protectionTypes: String = "", private val variableInfoCollection: List<ReportEkipSimpleVariable> = emptyList())
    : ItemGroup<ReportEkipSimpleVariable>
{

    override val description: String
        get() = variableGroupName

    override val parameters: String
        get() = protectionTypes

    // Returns the constructor's list as given, so sections keep its order.
    override val sections: List<ReportEkipSimpleVariable>
        get() = variableInfoCollection
}
