// What the app calls on its privacy, user-agreement and VIP pages: fills each span of a class.
function fill(name, text) {
    var nodes = document.querySelectorAll('.' + name);
    for (var i = 0; i < nodes.length; i++) {
        nodes[i].textContent = text;
    }
}
function setCompany(name) { fill('company', name); }
function textModify(appName) { fill('app', appName); }
function setQQ(qq) { fill('qq', qq); }
