package report.ekip

import app.device.model.ItemGroup
import util.ListUtils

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
 * back to ListUtils.emptyList().
 */
constructor(private val variableGroupName: String = "", val bookmark: String = "", private val protectionTypes: String = "", private val variableInfoCollection: List<ReportEkipSimpleVariable> = ListUtils.emptyList())
    : ItemGroup<ReportEkipSimpleVariable>
{

    override fun getDescription(): String
    {
        return variableGroupName
    }

    override fun getParameters(): String
    {
        return protectionTypes
    }

    // Returns the constructor's list as given, so sections keep its order.
    override fun getSections(): List<ReportEkipSimpleVariable>
    {
        return variableInfoCollection
    }
}
