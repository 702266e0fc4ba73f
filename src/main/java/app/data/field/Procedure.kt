/*
 * Models a procedure owned by a DeviceNode: a named unit with run-state flags, success and failure
 * versions, and input and output rule references. It also holds an ordered list of Job actions and
 * a list of observer roles. Unlike Job, all fields are private and exposed only through explicit
 * accessors, so no JvmName renames are needed. toString summarises the name, the two Tristate
 * results and the action count, and findAction looks up one action in that list.
 */
package app.data.field

import app.graph.GraphUser
import constants.LocaleConstants

class Procedure: ConfigItem {

    private var priority: Int = 0;
    private var running: Boolean = false;
    private var finished: Boolean = false;
    private var polled: Boolean = false;
    private var paused: Boolean = false;
    /**
     * enabled starts true, while the other flags start false.
     */
    private var enabled: Boolean = true;
    private var hidden: Boolean = false;
    private var evaluated: Boolean = false;
    private var ready: Boolean = false;
    private var locked: Boolean = false;
    private var source: String? = null;
    private var name: String = "";
    private var description: String = "";

    /**
     * The parent is typed DeviceNode here, narrower than the ConfigItem parent that a Job holds.
     */
    private var parent: DeviceNode? = null;
    private var onSuccess: Version? = null;
    private var onFailure: Version? = null;
    private var inputs: List<RuleRef> = mutableListOf<RuleRef>();
    private var outputs: List<RuleRef> = mutableListOf<RuleRef>();
    /**
     * actions keeps list order; findAction scans it front to back, so order decides which Job is
     * returned when descriptions repeat.
     */
    private var actions: List<Job> = mutableListOf<Job>();

    /**
     * observers starts empty, and getObservers returns this list itself.
     */
    private var observers: List<GraphUser.ProfileRole> = mutableListOf<GraphUser.ProfileRole>();

    private var status: Tristate = Tristate.UNDEFINED;
    private var pollStatus: Tristate = Tristate.UNDEFINED;

    /**
     * Example: name init, not evaluated, not polled and three actions gives 'init' =
     * <unevaluated>, poll = <unevaluated>, 3 acts.
     */
    override fun toString(): String {

        return "%s = %s, poll = %s, %d acts".format (
            LocaleConstants.defaultLocale,
            "'$name'",
            when {
                !evaluated ->  "<unevaluated>";
                else -> status.toString();
            },
            when {
                !polled -> "<unevaluated>";
                else -> pollStatus.toString();
            },
            actions.count()
        );
    }

    // region getters -----------------------------------------------------------------------------

    fun getActions(): List<Job>{
        return actions;
    }

    fun getDescription(): String{
        return description;
    }

    fun isLocked(): Boolean{
        return locked;
    }

    fun isFinished(): Boolean{
        return finished;
    }

    fun isReady(): Boolean{
        return ready;
    }

    fun getOnFailure(): Version?{
        return onFailure;
    }

    fun getOnSuccess(): Version? {
        return onSuccess;
    }

    fun getName(): String {
        return name;
    }

    fun getParent(): DeviceNode? {
        return parent;
    }

    fun getPriority(): Int {
        return priority;
    }

    fun isPolled(): Boolean {
        return polled;
    }

    fun getPollStatus(): Tristate {
        return pollStatus;
    }

    fun getOutputs(): List<RuleRef> {
        return outputs;
    }

    fun getObservers(): List<GraphUser.ProfileRole> {
        return observers;
    }

    fun isEvaluated(): Boolean {
        return evaluated;
    }

    fun getStatus(): Tristate {
        return status;
    }

    fun getInputs(): List<RuleRef> {
        return inputs;
    }

    fun isPaused(): Boolean {
        return paused;
    }

    fun isEnabled(): Boolean {
        return enabled;
    }

    fun isHidden(): Boolean {
        return hidden;
    }

    // endregion

    // region setters -----------------------------------------------------------------------------

    fun setSource(source: String?){
        this.source = source;
    }

    fun setOnFailure(onFailure: Version?){
        this.onFailure = onFailure;
    }

    fun setOnSuccess(onSuccess: Version?){
        this.onSuccess = onSuccess;
    }

    fun setName(name: String){
        this.name = name;
    }

    fun setParent(parent: DeviceNode?){
        this.parent = parent;
    }

    fun setPriority(priority: Int){
        this.priority = priority;
    }

    fun setPolled(polled: Boolean){
        this.polled = polled;
    }

    fun setPollStatus(pollStatus: Tristate){
        this.pollStatus = pollStatus;
    }

    fun setOutputs(outputs: List<RuleRef>){
        this.outputs = outputs;
    }

    fun setEvaluated(evaluated: Boolean){
        this.evaluated = evaluated;
    }

    fun setStatus(status: Tristate){
        this.status = status;
    }

    fun setInputs(inputs: List<RuleRef>){
        this.inputs = inputs;
    }

    fun setRunning(running: Boolean){
        this.running = running;
    }

    fun setPaused(paused: Boolean){
        this.paused = paused;
    }

    fun setEnabled(enabled: Boolean){
        this.enabled = enabled;
    }

    fun setHidden(hidden: Boolean){
        this.hidden = hidden;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen by getActions,
     * findAction and toString.
     */
    fun setActions(actions: List<Job>) {
        this.actions = actions;
    }

    fun setDescription(description: String) {
        this.description = description;
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked;
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished;
    }

    fun setReady(ready: Boolean) {
        this.ready = ready;
    }

    // endregion

    fun findAction(name: String): Job? {
        return actions.firstOrNull { it.getDescription() == name };
    }
}
