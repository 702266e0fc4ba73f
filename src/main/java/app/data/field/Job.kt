/*
 * Carries the state of one schedulable item: its name and description, run-state flags, numeric
 * limits, success and failure versions, input and output rule references, linked procedures and
 * two Tristate results. Every member is a plain field read and written through explicit getters
 * and setters, with no checks and no coupling between fields. Keeping fields consistent, such as
 * setting evaluated when status gets a value, is up to callers. toString reads those flags to
 * decide whether each Tristate is printed or replaced by a placeholder.
 */
package app.data.field

import constants.LocaleConstants

class Job: ConfigItem{
    /** Set by the description parser when two version ranges of this item are merged, or its conditions dropped. */
    var merged: Boolean = false
    /**
     * Public with default accessors, unlike the fields below; nothing in this class reads or
     * writes it.
     */
    var unconditional: Boolean = false


    /**
     * Each JvmName pair renames the generated accessors so they do not clash on the JVM with the
     * hand-written getX, isX and setX methods that share their signatures.
     */
    @get:JvmName("weightProperty") @set:JvmName("weightProperty")
    var weight: Int = 0;
    @get:JvmName("lockedProperty") @set:JvmName("lockedProperty")
    var locked: Boolean = false;
    @get:JvmName("evaluatedProperty") @set:JvmName("evaluatedProperty")
    var evaluated: Boolean = false;
    @get:JvmName("runningProperty") @set:JvmName("runningProperty")
    var running: Boolean = false;
    @get:JvmName("finishedProperty") @set:JvmName("finishedProperty")
    var finished: Boolean = false;
    @get:JvmName("polledProperty") @set:JvmName("polledProperty")
    var polled: Boolean = false;
    @get:JvmName("cancelledProperty") @set:JvmName("cancelledProperty")
    var cancelled: Boolean = false;
    @get:JvmName("pausedProperty") @set:JvmName("pausedProperty")
    var paused: Boolean = false;
    @get:JvmName("enabledProperty") @set:JvmName("enabledProperty")
    var enabled: Boolean = false;
    @get:JvmName("indexProperty") @set:JvmName("indexProperty")
    var index: Int = 0;
    @get:JvmName("attemptsProperty") @set:JvmName("attemptsProperty")
    var attempts: Int = 0;
    @get:JvmName("parentProperty") @set:JvmName("parentProperty")
    var parent: ConfigItem? = null;
    @get:JvmName("nameProperty") @set:JvmName("nameProperty")
    var name: String = "";
    @get:JvmName("descriptionProperty") @set:JvmName("descriptionProperty")
    var description: String = "";
    @get:JvmName("sourceProperty") @set:JvmName("sourceProperty")
    var source: String? = null;

    @get:JvmName("onSuccessProperty") @set:JvmName("onSuccessProperty")
    var onSuccess: Version? = null;
    @get:JvmName("onFailureProperty") @set:JvmName("onFailureProperty")
    var onFailure: Version? = null;
    /**
     * The list fields are typed as read-only List but start as empty mutable lists; the setters
     * store whatever list they are given without copying, so the caller and this Job share it
     * afterwards.
     */
    @get:JvmName("inputsProperty") @set:JvmName("inputsProperty")
    var inputs: List<RuleRef> = mutableListOf<RuleRef>();
    @get:JvmName("outputsProperty") @set:JvmName("outputsProperty")
    var outputs: List<RuleRef> = mutableListOf<RuleRef>();
    @get:JvmName("eventsProperty") @set:JvmName("eventsProperty")
    var events: List<ProcedureLink> = mutableListOf<ProcedureLink>();
    @get:JvmName("indicesProperty") @set:JvmName("indicesProperty")
    var indices: List<Int> = mutableListOf<Int>();
    /**
     * These five limits start at -1, while weight, index and attempts start at 0, so -1 is what a
     * reader sees until a setter runs.
     */
    @get:JvmName("priorityProperty") @set:JvmName("priorityProperty")
    var priority: Int = -1;
    @get:JvmName("retriesProperty") @set:JvmName("retriesProperty")
    var retries: Int = -1;
    @get:JvmName("timeoutProperty") @set:JvmName("timeoutProperty")
    var timeout: Int = -1;
    @get:JvmName("delayProperty") @set:JvmName("delayProperty")
    var delay: Int = -1;
    @get:JvmName("deadlineProperty") @set:JvmName("deadlineProperty")
    var deadline: Int = -1;
    /**
     * active starts true, while every other flag in this class starts false.
     */
    @get:JvmName("activeProperty") @set:JvmName("activeProperty")
    var active: Boolean = true;
    /**
     * status and pollStatus start UNDEFINED and are only printed by toString once evaluated or
     * polled, respectively, is true.
     */
    @get:JvmName("statusProperty") @set:JvmName("statusProperty")
    var status: Tristate = Tristate.UNDEFINED;
    @get:JvmName("pollStatusProperty") @set:JvmName("pollStatusProperty")
    var pollStatus: Tristate = Tristate.UNDEFINED;

    /**
     * Example: name build, evaluated true with status s, and polled false gives 'build' = s, poll
     * = <unevaluated>, where s is whatever status.toString returns.
     */
    override fun toString(): String {

        // Passes LocaleConstants.defaultLocale so the output does not follow the JVM default
        // locale.
        var s = String.format(
            LocaleConstants.defaultLocale, "%s = %s, poll = %s",
            "'$name'",
            when {
                !evaluated ->  "<unevaluated>";
                else -> status.toString();
            },
            when {
                !polled -> "<unevaluated>";
                else -> pollStatus.toString();
            }
        )

        return s;
    }

    // region setters -----------------------------------------------------------------------------

    fun setDelay(delay: Int){
        this.delay = delay;
    }

    fun setDescription(description: String){
        this.description = description;
    }

    fun setPaused(paused: Boolean){
        this.paused = paused;
    }

    fun setFinished(finished: Boolean){
        this.finished = finished;
    }

    fun setEnabled(enabled: Boolean){
        this.enabled = enabled;
    }

    fun setSource(source: String?){
        this.source = source;
    }

    fun setDeadline(deadline: Int){
        this.deadline = deadline;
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

    fun setParent(parent: ConfigItem?){
        this.parent = parent;
    }

    fun setIndex(index: Int){
        this.index = index;
    }

    fun setAttempts(attempts: Int){
        this.attempts = attempts;
    }

    fun setPolled(polled: Boolean){
        this.polled = polled;
    }

    fun setPollStatus(pollStatus: Tristate){
        this.pollStatus = pollStatus;
    }

    /**
     * Replaces the list reference; the previous list is left unchanged and no longer held here.
     */
    fun setOutputs(outputs: List<RuleRef>){
        this.outputs = outputs;
    }

    fun setPriority(priority: Int){
        this.priority = priority;
    }

    fun setTimeout(timeout: Int){
        this.timeout = timeout;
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

    fun setEvents(events: List<ProcedureLink>){
        this.events = events;
    }

    fun setWeight(weight: Int){
        this.weight = weight;
    }

    fun setCancelled(cancelled: Boolean){
        this.cancelled = cancelled;
    }

    fun setRunning(running: Boolean){
        this.running = running;
    }

    fun setActive(active: Boolean){
        this.active = active;
    }

    // endregion

    // region getters -----------------------------------------------------------------------------

    fun getDelay(): Int{
        return delay;
    }

    /**
     * setIndices, setLocked and setRetries sit among the getters but work like the setters above:
     * each just overwrites its field.
     */
    fun setIndices(indices: List<Int>){
        this.indices = indices;
    }

    fun getDescription(): String{
        return description;
    }

    fun setLocked(locked: Boolean){
        this.locked = locked;
    }

    fun isPaused(): Boolean{
        return paused;
    }

    fun setRetries(retries: Int){
        this.retries = retries;
    }

    fun isFinished(): Boolean{
        return finished;
    }

    fun isEnabled(): Boolean{
        return enabled;
    }

    fun getSource(): String?{
        return source;
    }

    fun getDeadline(): Int{
        return deadline;
    }

    fun getOnFailure(): Version?{
        return onFailure;
    }

    fun getOnSuccess(): Version?{
        return onSuccess;
    }

    fun getName(): String {
        return name;
    }

    fun getParent(): ConfigItem? {
        return parent;
    }

    fun getIndex(): Int {
        return index;
    }

    fun getAttempts(): Int {
        return attempts;
    }

    fun isPolled(): Boolean {
        return polled;
    }

    fun getPollStatus(): Tristate {
        return pollStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through a mutable reference to it
     * show up in this Job.
     */
    fun getOutputs(): List<RuleRef> {
        return outputs;
    }

    fun getPriority(): Int {
        return priority;
    }

    fun getTimeout(): Int {
        return timeout;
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

    fun getEvents(): List<ProcedureLink> {
        return events;
    }

    fun isActive(): Boolean{
        return active;
    }

    fun getIndices(): List<Int>{
        return indices;
    }

    fun getRetries(): Int{
        return retries;
    }

    fun isLocked(): Boolean{
        return locked;
    }

    // endregion
}
